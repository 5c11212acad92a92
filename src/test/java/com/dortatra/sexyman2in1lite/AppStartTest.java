/*
 * Checks a cold start. With Core.mCxt created early and the use count saved as 5, Phone.start must
 * show the mini game picker as the first frame with the sound question above it. The saved count
 * must then read 6, one more for this start.
 */
package com.dortatra.sexyman2in1lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortatra.MyContext;
import com.dortatra.Phone;
import com.dortatra.common.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startShowsThePickerWithTheSoundQuestionAndCountsTheUse() {
		Core.mCxt = new MyContext(RuntimeEnvironment.getApplication());
		Core.saveUseTimes(5);
		Phone phone = Phone.start();
		assertTrue(phone.view.frameVector.firstElement() instanceof ModeMiniGame);
		assertTrue(phone.top() instanceof DModeSound);
		assertEquals(6, Core.loadUseTimes());
		phone.stop();
	}
}
