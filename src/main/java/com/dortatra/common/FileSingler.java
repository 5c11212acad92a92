/*
 * Wraps one MyFile opened from a URL and reads from it the whole content into tempB, a CRC-32 of
 * the content with the bytes kept or not, JPEG details through PlatformInfo, its size and its
 * date, and can delete or rename it. The constructors rewrite two URL prefixes to drive letters,
 * and any failure to open sets Core.readFilePermission and leaves conn null.
 * PlatformInfo.pauseIgnore is set while a file is opened or read and cleared afterwards. Results
 * go to public fields, and close releases the file and the buffers.
 */
package com.dortatra.common;

import com.dortatra.MyFile;
import com.dortatra.PlatformInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FileSingler
{
	/**
	 * Only cleared in this class; this object is passed to checkTheJPGFile in readJPEGInfo.
	 */
	public byte[] thumbnail;
	public int width;
	public int height;
	
	public MyFile conn=null;
	public long fileCrc=0;
	/**
	 * The whole content after readSize or readFileCRC(true); null after a failure or close.
	 */
	public byte[] tempB;
	public String fileUrl;
	public FileSingler(){}
	public FileSingler(String url)
	{
		if(url.indexOf("file:///Ms")!=-1)url="file:///E:"+url.substring(10,url.length());
		if(url.indexOf("file:///Nand")!=-1)url="file:///C:"+url.substring(12,url.length());
		PlatformInfo.pauseIgnore=true;
		try{

			conn = new MyFile(url,MyFile.READ_WRITE);
			fileUrl=url;
		}catch(SecurityException e){
			Core.readFilePermission=true;
		}catch(Exception e){
			Core.readFilePermission=true;
		}
		PlatformInfo.pauseIgnore=false;
	}
	
	/**
	 * Same as the one-argument constructor, with the access mode chosen by the caller.
	 */
	public FileSingler(String url,int type)
	{
		if(url.indexOf("file:///Ms")!=-1)url="file:///E:"+url.substring(10,url.length());
		if(url.indexOf("file:///Nand")!=-1)url="file:///C:"+url.substring(12,url.length());
		PlatformInfo.pauseIgnore=true;
		try{

			conn = new MyFile(url,type);
			fileUrl=url;
		}catch(SecurityException e){
			Core.readFilePermission=true;
		}catch(Exception e){
			Core.readFilePermission=true;
		}
		PlatformInfo.pauseIgnore=false;
	}
	/**
	 * Reopens from fileUrl if conn is null; any failure returns 0, the same as an empty file.
	 */
	public long getFileSize()
	{
		try{
			if(conn!=null)return conn.length();
			
			conn = new MyFile(fileUrl,MyFile.READ_WRITE);
			return conn.length();
		}catch(Exception e){
			PlatformInfo.log("getFileSize: "+e.toString());
		}
		return 0;
	}
	/**
	 * 获得文件修改时间
	 */
	public long getFileDate()
	{
		try{
			if(conn!=null)return conn.lastModified();
			
			conn = new MyFile(fileUrl,MyFile.READ_WRITE);
			return conn.lastModified();
		}catch(Exception e){
			PlatformInfo.log("getFileSize: "+e.toString());
		}
		return 0;
	}
	public void close()
	{
		if(conn!=null)
		{
			try{
				conn.close();
			}catch(Exception e){}
			conn = null;
		}
		thumbnail=null;
		tempB=null;
	}
	/**
	 * On success pauseIgnore stays true until the reading method clears it; on IOException it is
	 * cleared and null returned.
	 */
	public DataInputStream openInputStream() 
	{
		PlatformInfo.pauseIgnore=true;
		DataInputStream dis=null;
		try{
			dis = conn.openInputStream();
		}catch(IOException e){
			PlatformInfo.pauseIgnore=false;
			dis=null;
		}
		return dis;
	}
	public DataOutputStream openOutputStream() 
	{
		PlatformInfo.pauseIgnore=true;
		DataOutputStream dos=null;
		try{
			dos = conn.openOutputStream();
		}catch(IOException e){
			PlatformInfo.pauseIgnore=false;
			dos=null;
		}
		return dos;
	}
	
	public boolean readSize()
	{
		DataInputStream is = null;
		try{
			if(conn!=null)
			{
				System.gc();
				// Keeps 10240 bytes in reserve: with 500000 bytes free, only files under 489760
				// bytes are read.
				final long readFileMaxNum=(PlatformInfo.getFreeMemory()- 10240);
				// Whether the file exists and fits in free memory
				if(conn.exists() && conn.length() < readFileMaxNum)
				{
					tempB = new byte[(int)conn.length()];
					is = openInputStream();
					// a read may return fewer bytes than asked for, so it reads until all are in
					is.readFully(tempB);
					PlatformInfo.pauseIgnore=false;
					try{
						is.close();
						is=null;
					}catch(Exception e){
						is=null;
					}
					System.gc();
					return true;
				}
			}
		}catch(SecurityException e){
			Core.readFilePermission=true;
		}catch(Exception e){
			tempB=null;
		}
		// On the failure path the stream is closed if it was opened; the exception when it is null
		// is swallowed.
		try{
			is.close();
		}catch(Exception e){
		}
		tempB=null;
		return false;
	}
	
	public boolean readFileCRC(boolean needFileData)
	{
		DataInputStream is = null;
		long crc = 0;
		int j = 0;
		int filesize=0;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dataout=new DataOutputStream(baos);
		byte[] buffer=null;
		try{
			if(conn!=null)
			{
				System.gc();
				if(conn.exists() )
				{
					int tempsize=0;
					int bufferSize=4096;
					filesize=(int)conn.length();
					// A 10000-byte file reads in 3 chunks, 4096, 4096 and 1808; a 100-byte file in
					// one 100-byte chunk; an empty file skips the loop, giving crc 0.
					if(filesize<bufferSize && filesize>0)bufferSize=filesize;
					//切分成n段当前包读取字符，最后一段截断已错开
					int bufferNum = (filesize/bufferSize) + ((filesize%bufferSize==0)?0:1);
					buffer = new byte[bufferSize];
					if(needFileData){
						// The streams made first are used only for closing when needFileData is
						// false.
						baos=new ByteArrayOutputStream();
						dataout=new DataOutputStream(baos);
					}
					is = openInputStream();
					// A long holding 32 bits is used so that crc >> 8 does not sign-extend into them.
					crc = 0xFFFFFFFFL;
					//循环buffer Num次
					for( tempsize=0; tempsize<bufferNum; tempsize++ )
					{
						if( tempsize==bufferNum-1 ){
							buffer = new byte[filesize-bufferSize*tempsize];
						}
						is.readFully(buffer);
						if(needFileData)dataout.write(buffer);
						for(j=0; j<buffer.length; j++ )
						{
							// Table-driven CRC-32 update: the low 8 bits of crc xor the byte index
							// the table, and the result is xored with crc shifted right 8.
							crc = (Core.adwCrc32Table[((int)(crc ^ buffer[j]) & 0xff)] ^ (crc >> 8));
						}
					}
					crc = crc^0xFFFFFFFFL;
					PlatformInfo.pauseIgnore=false;
					// The final xor completes the CRC, and masking with 0x7FFFFFFF then drops bit
					// 31 so the stored value is non-negative.
					crc &= 0x7FFFFFFF;
					fileCrc=crc;
					buffer=null;
					try{
						is.close();
						is=null;
					}catch(Exception e){
						is=null;
					}
					System.gc();
					if(needFileData){
						tempB=baos.toByteArray();
						try{
							baos.close();
							baos=null;
							dataout.close();
							dataout=null;
						}catch(Exception e){
							baos=null;
							dataout=null;
						}
					}
					System.gc();
					return true;
				}
			}
		}catch(Exception e){
		}
		buffer=null;
		tempB=null;
		try{
			is.close();
		}catch(Exception e){
		}
		if(needFileData){
			try{
				baos.close();
				dataout.close();
			}catch(Exception e){
			}
		}
		return false;
	}
	
	public boolean readJPEGInfo()
	{
		try{
			if(conn!=null)
			{
				System.gc();
				if(conn.exists() )
				{
					tempB=null;
					final boolean re=PlatformInfo.checkTheJPGFile(conn,this);
					System.gc();
					return re;
				}
			}
		}catch(Exception e){
			thumbnail=null;
			tempB=null;
		}
		thumbnail=null;
		tempB=null;
		return false;
	}
	
	/**
	 * True if the file was deleted or did not exist; false if conn is null or delete throws.
	 */
	public boolean deleteFile(){
		try
		{
			if(conn != null){
					if(conn.exists()){
						try{
							conn.delete();
							return true;
						}catch(Exception ex){
							PlatformInfo.log("checkDelete: " + ex.toString());
							return false;
						}
					}
					else return true;
			}
			else return false;
		}
		catch(Exception ex){
		}
		return false;
	}
	

	/**
	 * Does nothing unless the file is open and exists; exceptions from rename reach the caller.
	 */
	public void renameFile(String newName) throws Exception
	{
		if( conn!=null && conn.exists() )
		conn.rename(newName);
	}
	
	public boolean exists() {
		return conn!=null?conn.exists():false;
	}
}
