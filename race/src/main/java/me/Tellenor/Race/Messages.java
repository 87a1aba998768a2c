/*
 * Holds the player-facing text of the plugin as plain strings, read from
 * plugins/Race/messages.yml, a relative path resolved against the server's working directory.
 * Every field stays null until LoadMessages is called; it then assigns all of them, taking the
 * file's value under a key equal to the field name, or a built-in English default when the key is
 * absent. A missing or unreadable file gives an empty configuration, so every message falls back
 * to its default. Placeholders such as <player>, <trackname>, <spawns>, <winner> and <winningtime>
 * are kept as literal text for callers to replace.
 */
package me.Tellenor.Race;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {
	/**
	 * Fields are package-private, so classes of the same package read them directly after loading.
	 */
	String PlayerDied;
	String Died;
	String ErrorEmptyAtStart;
	String ErrorAlreadyStarted;
	String ErrorNoPermission;
	String OnLeave;
	String OnPlayerLeave;
	String ErrorEmptyLeave;
	String ErrorAlreadyJoined;
	String OnJoin;
	String OnPlayerJoin;
	String ErrorNoSpawns;
	String ErrorFull;
	String ErrorBusy;
	String ErrorEmpty;
	String SpawnAdded;
	String SpawnOne;
	String Reloaded;
	String Checkpoint;
	String Spawns;
	String WinBroadcast1;
	String WinBroadcast2;
	String TrackCreated;
	String LobbySpawn;
	String ErrorNoLobby;
	String Full;
	String AutoStart;
	String ErrorVote;
	String ErrorPlayerKicked;
	String ErrorKick;
	String ForcedStart;

	/**
	 * Calling it again rereads the file and overwrites every field, which lets edits to the file
	 * take effect without a restart.
	 */
	public void LoadMessages() {
		File languageFile = new File("plugins/Race/messages.yml");
		// The file is loaded fresh on each call, and nothing is cached between loads.
		FileConfiguration messages = YamlConfiguration.loadConfiguration(languageFile);
		ErrorEmptyAtStart = messages.getString("ErrorEmptyAtStart", "There needs to be atleast one racer to start the race.");
		ErrorAlreadyStarted = messages.getString("ErrorAlreadyStarted", "The race has already started.");
		ErrorNoPermission = messages.getString("ErrorNoPermission", "You don't have permission to use this command...");
		OnLeave = messages.getString("OnLeave", "You left the race.");
		OnPlayerLeave = messages.getString("OnPlayerLeave", "<player> left the race.");
		ErrorEmptyLeave = messages.getString("ErrorEmptyLeave", "You are no part of the race...");
		ErrorAlreadyJoined = messages.getString("ErrorAlreadyJoined", "You already joined the race.");
		OnJoin = messages.getString("OnJoin", "You joined the race!");
		OnPlayerJoin = messages.getString("OnPlayerJoin", "<player> joined the race!");
		ErrorNoSpawns = messages.getString("ErrorNoSpawns", "There are no spawns set for track <trackname>.");
		ErrorFull = messages.getString("ErrorFull", "The race is full.");
		ErrorBusy = messages.getString("ErrorBusy", "There is a race going on, you can't join now.");
		ErrorEmpty = messages.getString("ErrorEmpty", "Nobody is racing.");
		SpawnAdded = messages.getString("SpawnAdded", "Spawnpoint added to track <trackname>.");
		SpawnOne = messages.getString("SpawnOne", "There is only <spawns> spawn set for track <trackname>.");
		Reloaded = messages.getString("Reloaded", "Race files succestfully reloaded.");
		Checkpoint = messages.getString("Checkpoint", "Checkpoint reached!");
		WinBroadcast1 = messages.getString("WinBroadcast1", "The race has ended! <winner> has won the race!");
		WinBroadcast2 = messages.getString("WinBroadcast2", "With the time of <winningtime>!");
		TrackCreated = messages.getString("TrackCreated", "New track created and selected.");
		LobbySpawn = messages.getString("LobbySpawn", "Spawn of the lobby is set to your current location.");
		Spawns = messages.getString("Spawns", "There are <spawns> spawns set for track <trackname>.");
		ErrorNoLobby = messages.getString("ErrorNoLobby", "There is no lobby set.");
		Full = messages.getString("Full", "The race is full");
		AutoStart = messages.getString("AutoStart", "Auto-start activated.");
		ForcedStart = messages.getString("ForcedStart", "Forced-start activated.");
		ErrorVote = messages.getString("ErrorVote", "You can only vote ones.");
		ErrorPlayerKicked = messages.getString("ErrorPlayerKicked", "<player> has been kicked, not enough spawns in the chosen track.");
		ErrorKick = messages.getString("ErrorKick", "You got kicked because there weren't enough spawns in the chosen track.");
		Died = messages.getString("Died", "You died so you left the race.");
		PlayerDied = messages.getString("PlayerDied", "<player> died and left the game.");
	}
}
