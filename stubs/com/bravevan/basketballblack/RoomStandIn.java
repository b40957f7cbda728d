// Stand-in for Google Play Games real-time multiplayer, a game server that cannot be had here. It
// "connects" a room with one other participant when asked to (vs Random, vs Friend, or an
// invitation), hands every message the game sends to the outgoing listener that its caller sets,
// and delivers to the game the messages and room events that its caller injects. It plays nothing
// itself.
package com.bravevan.basketballblack;

import java.util.function.Consumer;

public class RoomStandIn
{
	/** What the room tells the game. */
	public interface Listener
	{
		void onConnected(String opponentName);

		void onMessage(byte[] data);

		void onPeerLeft();

		void onDisconnected();
	}

	private final Listener listener;
	public Consumer<byte[]> outgoing = data -> { };
	public String opponentName = "Player 2";
	private boolean connected;

	public RoomStandIn(Listener listener)
	{
		this.listener = listener;
	}

	/** Quick match, a friend's room or an accepted invitation: one other participant joins. */
	public void join()
	{
		connected = true;
		// Reports the connection at once inside join, unlike Play Games rooms, which report it
		// later.
		listener.onConnected(opponentName);
	}

	public void sendReliable(byte[] data)
	{
		if(connected) outgoing.accept(data);
	}

	public void leave()
	{
		connected = false;
	}

	/** Injects a message from the other participant. */
	public void deliver(byte[] data)
	{
		if(connected) listener.onMessage(data);
	}

	/** Injects the other participant leaving the room. */
	public void peerLeft()
	{
		if(connected) listener.onPeerLeft();
	}

	/** Injects the loss of the connection to the room. */
	public void disconnect()
	{
		if(connected)
		{
			connected = false;
			listener.onDisconnected();
		}
	}
}
