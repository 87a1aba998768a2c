/*
 * Drives the lobby phase before a race on a background thread, ticking once a second from 40 down
 * to -10. Map votes are opened, reminded, closed and resolved into GekozenMap. Racers beyond the
 * chosen track's spawn count are sent back to the lobby. Finally, everyone is teleported and
 * GameTimers begins its start countdown. Work that touches players runs through the Bukkit
 * scheduler on the main thread, while the shared static aftellen reference both holds the thread
 * and acts as its stop flag.
 */
package me.Tellenor.Race;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LobbyCounter implements Runnable {
	private Race plugin;
	public static int StartTime = 0;
	public static volatile Thread aftellen;
	public boolean started = false;

	public LobbyCounter(Race plugin) {
		this.plugin = plugin;
	}

	/**
	 * Starting at 41 makes the first tick 40. Every track in current is reset as not yet voted on
	 * before the phase begins.
	 */
	public void goLobbyTime() {
		StartTime = 41;
		aftellen = new Thread(this);
		aftellen.start();
		plugin.novotes.clear();
		plugin.novotes.addAll(plugin.current);
		started = true;
	}

	public void run() {
		plugin.mapvotes.clear();
		while (aftellen != null) {
			if (plugin.isdelijstleeg()) {
				aftellen = null;
				started = false;
				continue;
			}
			// The timeline is: voting opens at 35, reminders come at 25, 15 and 5, voting closes
			// at 0, excess racers are trimmed at -5, and spawning happens at -10, about 50 seconds
			// in all.
			StartTime--;
			if (StartTime == 35) {
				plugin.gevote.clear();
				plugin.startvote();
				plugin.Verstuurbericht(ChatColor.YELLOW + "Voting has started! Vote for the next track.");
				plugin.Verstuurbericht(ChatColor.YELLOW + "Use: " + ChatColor.RED + ChatColor.ITALIC + "/race vote <trackname>");
				plugin.Verstuurbericht(ChatColor.YELLOW + "Tracks: " + ChatColor.AQUA + plugin.current.toString());
			} else if (StartTime == 25) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Voting ends in... " + ChatColor.ITALIC
						+ StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 15) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Voting ends in... " + ChatColor.ITALIC
						+ StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 5) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Voting ends in... " + ChatColor.ITALIC
						+ StartTime + ChatColor.GRAY + " seconds.");
			} else if (StartTime == 0) {
				plugin.Verstuurbericht(ChatColor.GRAY + "Voting has ended.");
				plugin.stopvote();
				// The winner is stored so the -5 and -10 steps use the same track.
				String s = plugin.welkemapwint();
				plugin.GekozenMap = s;
				plugin.Verstuurbericht(ChatColor.YELLOW + "The next track will be " + ChatColor.AQUA + s + ChatColor.YELLOW + ".");
			} else if (StartTime == -5) {
				// Racers are dropped on the server's main thread, where they also quit, die and leave.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
					// k is the number of spawns of the chosen track. It stays 0 when no key
					// matches, so every index counts as over the limit.
					int k = 0;
					for(Map.Entry<String, List<Location>> entry : plugin.allSpawnpoints.entrySet()) {
						if(entry.getKey().equalsIgnoreCase(plugin.GekozenMap)) {
							k = plugin.allSpawnpoints.get(plugin.GekozenMap).size();
							break;
						}
					}
					int aantaldeelnemers = plugin.Racedeelnemers2.size();
					// For example, with 6 racers and 4 spawns, passes 4 and 5 each remove the
					// racer read at index k, then flag the race full.
					for (int i=0; i<aantaldeelnemers; i++) {
						if (i >= k) {
							Player speler = plugin.Racedeelnemers2.get(k);
							speler.teleport(plugin.Lobby);
							plugin.uitdelobbylijst(speler);
							plugin.uitdetweedelijst(speler);
							plugin.isforcedgeleaved(speler);
							plugin.full = true;
						}
					}
				});
			} else if (StartTime == -10) {
				// Clearing the reference here ends the loop after this tick, so -10 is the last
				// step handled.
				aftellen = null;
				// Racers are sent to their spawns on the server's main thread.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
					started = false;
					plugin.TpToASpawn();
					plugin.gametimers.goStartTime();
				});
			}
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
		}
	}
}
