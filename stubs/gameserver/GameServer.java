/*
 * Stand-in for the game's server, which can't be had here. It answers the two requests the app
 * sends over a plain socket (ConnectSocket): the version check, with the version code it is given,
 * and the world chart, which keeps each player it is sent by phone id and ranks them.
 *
 *     java stubs/gameserver/GameServer.java [port] [versionCode]     (defaults: 80 and 1)
 */
package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer implements Runnable {
	/** How many players the chart answers with at most. */
	static final int TOP = 30;

	final ServerSocket server = new ServerSocket();
	final int versionCode;
	final Map<String, Player> players = new LinkedHashMap<>();
	public int versionChecks, chartRequests;

	static class Player {
		String name;
		int level;
		byte[] face;
		long[] scores = new long[3];
	}

	public GameServer(int port, int versionCode) throws IOException {
		this.versionCode = versionCode;
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 1;
		System.out.println("game server stand-in on port " + port + ", version code " + versionCode);
		new GameServer(port, versionCode).run();
	}

	public GameServer start() {
		Thread t = new Thread(this, "GameServer");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				answer(s);
			} catch (IOException e) {
				if (!server.isClosed()) System.err.println("game server: " + e);
			}
		}
	}

	/** Reads one HTTP request and writes its answer, headers and body in one write. */
	void answer(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		String request = line(in);
		int length = 0;
		for (String h; !(h = line(in)).isEmpty(); ) {
			if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
		}
		byte[] body = new byte[length];
		in.readFully(body);
		String[] parts = request.split(" ");
		byte[] answer;
		String status = "200 OK";
		if (parts[0].equals("GET") && parts[1].startsWith("/getVersion")) {
			synchronized (this) {
				versionChecks++;
			}
			answer = (versionCode + "|" + System.currentTimeMillis()).getBytes("UTF-8");
		} else if (parts[0].equals("POST") && parts[1].startsWith("/getPlayerChart")) {
			answer = chart(body);
		} else {
			status = "404 Not Found";
			answer = "ERROR: unknown request".getBytes("UTF-8");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + answer.length
				+ "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(answer);
		OutputStream os = s.getOutputStream();
		os.write(out.toByteArray());
		os.flush();
	}

	static String line(DataInputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c == -1) throw new IOException("request cut short");
			if (c != '\r') b.append((char) c);
		}
		return b.toString();
	}

	/**
	 * Keeps the sender (phone id, name, level, Exp, point, face, three best scores, chart type) and
	 * answers with the sender's place, the count, then the top players by that chart type's score
	 * (the level for type 0): name, level, face and the three scores each.
	 */
	synchronized byte[] chart(byte[] body) throws IOException {
		chartRequests++;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		String phoneId = in.readUTF();
		Player p = new Player();
		p.name = in.readUTF();
		p.level = in.readInt();
		in.readLong();
		in.readLong();
		p.face = new byte[in.readInt()];
		in.readFully(p.face);
		for (int i = 0; i < 3; i++) p.scores[i] = in.readLong();
		int type = in.readInt();
		players.remove(phoneId);
		players.put(phoneId, p);
		List<Player> ranked = new ArrayList<>(players.values());
		ranked.sort(Comparator.comparingLong((Player q) -> type == 0 ? q.level : q.scores[type - 1]).reversed());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(ranked.indexOf(p));
		int count = Math.min(TOP, ranked.size());
		out.writeInt(count);
		for (Player q : ranked.subList(0, count)) {
			out.writeUTF(q.name);
			out.writeInt(q.level);
			out.writeInt(q.face.length);
			out.write(q.face);
			for (long score : q.scores) out.writeLong(score);
		}
		return bytes.toByteArray();
	}
}
