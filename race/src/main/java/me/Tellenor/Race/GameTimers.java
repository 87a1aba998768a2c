/*
 * Runs the final countdown before a race on its own thread, one tick per second, and broadcasts
 * the remaining seconds at set marks. The static aftellen thread reference is also the stop
 * signal: the loop runs only while it is non-null, and both an empty race list and reaching zero
 * clear it. The start itself is handed to the server's main thread through the Bukkit scheduler.
 */
package me.Tellenor.Race;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class GameTimers implements Runnable {
	private Race plugin;
	/**
	 * Seconds left, shared statically; it is set one above starttijd because each tick decrements
	 * before it is checked.
	 */
	public static int StartTime = 0;
	public boolean started = false;
	public static volatile Thread aftellen;
	
	public GameTimers(Race plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * A negative starttijd skips the countdown and starts at once. Otherwise, for example,
	 * starttijd 10 gives StartTime 11, and the first tick announces 10.
	 */
	public void goStartTime() {
		plugin.Lobbydeelnemers.clear();
		if (plugin.starttijd < 0) {
			plugin.StartGame();
		} else {
			StartTime = plugin.starttijd + 1;
			aftellen = new Thread(this);
			aftellen.start();
			started = true;
		}
	}
	
	/**
	 * Ticks are 60, 45, 30 and 15 in gray, 10 to 6 in gray and 5 to 1 in green. At 0 the loop
	 * stops and the start is scheduled.
	 */
	public void run() {
		while (aftellen != null) {
			// Clearing the reference exits the loop before the next check, so no further broadcast
			// or start happens.
			if (plugin.isdelijstleeg()) {
				aftellen = null;
				started = false;
				continue;
			}
			StartTime--;
			if (StartTime == 60) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 45) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 30) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 15) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime < 11 && StartTime > 5) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime < 6 && StartTime > 0) {
				plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... " + ChatColor.ITALIC + StartTime + ChatColor.GREEN + " seconds.");
			} else if (StartTime == 0) {
				aftellen = null;
				// The game starts on the server's main thread.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
					started = false;
					plugin.StartGame();
				});
			}
			// Interruptions are swallowed, so a wakeup only shortens one tick.
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {}
		}
	}
}
