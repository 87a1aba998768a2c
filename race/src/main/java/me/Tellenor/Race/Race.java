/*
 * Runs timed races between players on a Minecraft server through the /race command. Players join a
 * lobby, and a lobby countdown is started either by an admin or automatically once enough players
 * have joined. StartGame copies the joined players into the active racer list, seeds a per-racer
 * checkpoint list from the chosen track's start points, and starts a background thread whose clock
 * field advances roughly one second per second. Other classes reach the race through public
 * methods such as finishen, setcheckpoint and the leave helpers. When no active racers remain, or
 * the clock passes 600, the thread schedules the end-of-race work on the main thread. Tracks,
 * start points and the lobby persist in spawns.yml, and config.yml supplies block types,
 * countdown, auto-start size and reward commands.
 */
package me.Tellenor.Race;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Race extends JavaPlugin implements Runnable {

	/**
	 * Logger for the enable and disable messages; nothing else in this class writes to it.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Race clock in seconds: run() adds 0.01 after each 10 ms sleep, and StartGame resets it to 0.
	 */
	public double nummer = 0;
	/**
	 * The clock rounded at the moment a player finishes; see finishen for how the rounding places
	 * are chosen.
	 */
	public double nummeraf = 0;
	/**
	 * The winner's rounded time, recorded once per race by the first finishen call while winnaar
	 * is false.
	 */
	public double tijd = 0;

	/**
	 * Racers still on the track: filled from Racedeelnemers2 in StartGame and emptied as players
	 * finish or leave; run() ends the race once this is empty.
	 */
	public ArrayList<Player> Racedeelnemers = new ArrayList<Player>();
	/**
	 * Everyone who joined the current race, including players who already finished. Every
	 * broadcast goes to this list, and during a race its indices line up with Checkpoints.
	 */
	public ArrayList<Player> Racedeelnemers2 = new ArrayList<Player>();
	/**
	 * Players in the lobby; join and finishen add to it, and leave removes from it.
	 */
	public ArrayList<Player> Lobbydeelnemers = new ArrayList<Player>();

	/**
	 * True from StartGame until the scheduled end-of-race task runs.
	 */
	public boolean gamestatus = false;
	/**
	 * Gate for /race vote, switched only by startvote and stopvote.
	 */
	public boolean votestatus = false;
	
	/**
	 * Teleport target for join, leave, stop and finish. Set by setLobby or read from the lobby.*
	 * keys in readSpawns; join refuses while it is null.
	 */
	public Location Lobby;

	/**
	 * One respawn point per racer, where index i belongs to Racedeelnemers2.get(i). StartGame
	 * seeds it with the chosen track's spawns, and setcheckpoint overwrites entries.
	 */
	public ArrayList<Location> Checkpoints = new ArrayList<Location>();

	/**
	 * Tracks whose spawn1 could not be read, rebuilt by each readSpawns; setSpawn writes spawn1
	 * for these tracks instead of appending.
	 */
	public ArrayList<String> geenspawns = new ArrayList<String>();

	public int aantalspawnpunten;

	/**
	 * Non-null while the race thread should keep looping. Clearing it makes run() leave its loop
	 * on the next pass, and join refuses while it is set.
	 */
	public volatile Thread racetimer;
	public String lijst = "";
	public String lijsts = "";
	public String pluginnaam = "Race";
	/**
	 * Colored chat prefix put in front of every message sent by this class.
	 */
	public String pluginnaamingame = ChatColor.DARK_RED + "[" + ChatColor.RED + pluginnaam + ChatColor.DARK_RED + "] ";
	/**
	 * Last location captured by addstart or setlobbyspawn.
	 */
	public Location locatie;
	

	/**
	 * Scratch values that readSpawns overwrites for each spawn it reads.
	 */
	public static double spawnX, spawnY, spawnZ;
	public static float spawnYaw, spawnPitch;
	public static World spawnWorld;
	
	/**
	 * Whether the first finish time has already been stored in tijd for this race.
	 */
	public boolean winnaar;
	
	/**
	 * Read from config in LoadConfig: the join count that auto-starts the lobby countdown (default
	 * 3), and the countdown time (default 45).
	 */
	public int minimaalaantal, starttijd;
	
	/**
	 * Block types read from config by name in LoadConfig; an unknown name leaves the field null,
	 * as Material.getMaterial returns null for it.
	 */
	public Material materiaal;
	public Material materiaalcheckpoints;
	public Material materiaalrespawn;
	
	/**
	 * commands holds the reward commands from config. gefinished records finish order, so index 0
	 * is the winner and index k-1 fills the §k placeholder.
	 */
	public ArrayList<String> commands;
	public ArrayList<Player> gefinished = new ArrayList<Player>();
	
	public Boolean rewards;
	
	/**
	 * Helper objects; the started flags of gametimers and lbc are combined with this class's
	 * started to tell whether a countdown or race is active.
	 */
	GameTimers gametimers = new GameTimers(this);
	LobbyCounter lbc = new LobbyCounter(this);
	Messages msg = new Messages();
	
	/**
	 * Track is the admin's selected track for createtrack, settrack and addstart; GekozenMap is
	 * the track whose spawns StartGame and TpToASpawn use.
	 */
	public String Track = ""; // Custom map feature
	public String GekozenMap = "";
	
	/**
	 * Spawnpunten is a scratch list that readSpawns reuses for each track; allSpawnpoints maps
	 * each track name to a copy of its start points.
	 */
	public ArrayList<Location> Spawnpunten = new ArrayList<Location>();
	public Map<String, List<Location>> allSpawnpoints = new HashMap<String, List<Location>>();
	/**
	 * Vote count per track; an entry appears only after the track's first vote.
	 */
	public Map<String, Integer> mapvotes = new HashMap<String, Integer>();
	public ArrayList<String> tracks = new ArrayList<String>();
	/**
	 * Track names from TrackList in spawns.yml, refreshed by readSpawns and createtrack; settrack,
	 * spawns and vote accept only names in it.
	 */
	List<String> current = new ArrayList<String>();
	/**
	 * Tracks that have no vote yet; a first vote moves the track into mapvotes with a count of 1.
	 */
	List<String> novotes = new ArrayList<String>();
	/**
	 * Names of players who already voted, so each name votes once.
	 */
	List<String> gevote = new ArrayList<String>();

	/**
	 * Join refuses while full is true; leave, stop and the end of a race reset it to false.
	 */
	public Boolean full = false;
	/**
	 * Set by StartGame and cleared at the end of a race or by /race stop.
	 */
	public Boolean started = false;

	// Config files:
	File spawnFile = new File("plugins/Race/spawns.yml");
	/**
	 * Loaded when the plugin object is built, then replaced by readSpawns and /race reload, so its
	 * in-memory content can differ from the file between reloads.
	 */
	FileConfiguration spawnConfig = YamlConfiguration
			.loadConfiguration(spawnFile);

	/**
	 * Read only when the plugin object is built and on /race reload; LoadConfig reads its values
	 * from this object.
	 */
	File configFile = new File("plugins/Race/config.yml");
	FileConfiguration configConfig = YamlConfiguration
			.loadConfiguration(configFile);

	/**
	 * On a first run config.yml does not exist yet when LoadConfig reads it, so the getX defaults
	 * apply. saveDefaultConfig then writes the bundled file, which is only read again after /race
	 * reload.
	 */
	@Override
	public void onEnable() {
		log.info("[Race] has been enabled!");

		LoadConfig();

		saveDefaultConfig();

		// Registers the move, quit and death listeners, each given this plugin instance.
		PluginManager PM = this.getServer().getPluginManager();
		PM.registerEvents(new PlayerMove(this), this);
		PM.registerEvents(new PlayerQuit(this), this);
		PM.registerEvents(new PlayerDeath(this), this);

	}

	/**
	 * Clearing racetimer stops a running race thread, and both timer classes drop their shared
	 * aftellen reference.
	 */
	@Override
	public void onDisable() {
		log.info("[Race] has been disabled!");
		racetimer = null;
		LobbyCounter.aftellen = null;
		GameTimers.aftellen = null;
	}

	/**
	 * Dispatches on the first argument, matched case-insensitively. Each branch checks its
	 * argument count, then permission (op, race.admin or race.member), then game state. It always
	 * returns true, so Bukkit never shows the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// A player with no arguments gets the info banner, the same as for an unknown subcommand.
		if (args.length == 0 && sender instanceof Player) {
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
					+ "=========" + ChatColor.BOLD + "[" + ChatColor.YELLOW
					+ ChatColor.BOLD + "Race Plugin" + ChatColor.RED
					+ ChatColor.BOLD + "]" + ChatColor.RED + "=========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "Author" + ChatColor.GRAY + ChatColor.ITALIC + " - "
					+ ChatColor.AQUA + ChatColor.ITALIC + "PluginAuthor");
			((Player) sender)
					.sendMessage(pluginnaamingame + ChatColor.GREEN
							+ "Download"
							+ ChatColor.GRAY
							+ ChatColor.ITALIC
							+ " - http://downloads.example/race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "Version" + ChatColor.GRAY + ChatColor.ITALIC
					+ " - V3.0");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
					+ "===========[Commands]===========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC
					+ "commands" + ChatColor.GRAY + ChatColor.ITALIC
					+ " - Get a list of the commands");

		} else if (!(sender instanceof Player)) {
			// The branches below cast sender to Player and read args[0] without checks; they can
			// because non-players stop here and the empty-args case was handled above.
			sender.sendMessage("This command can only be run by a player.");

		} else if (args[0].equalsIgnoreCase("start")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race start");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {
				// A forced start needs at least one joined player, and all three started flags
				// must be false so the lobby countdown is not started twice.
				if (!Racedeelnemers2.isEmpty()) {
					if (started == false && gametimers.started == false && lbc.started == false) {
						lbc.goLobbyTime();
						Verstuurbericht(ChatColor.GRAY + msg.ForcedStart);
					} else {
						((Player) sender).sendMessage(pluginnaamingame
								+ ChatColor.RED + msg.ErrorAlreadyStarted);
					}
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + msg.ErrorEmptyAtStart);
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("leave")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race leave");
			} else if (sender.isOp() || sender.hasPermission("race.member")) {
				// Membership in Racedeelnemers2 is the test for having joined; the active racer
				// and lobby lists are cleaned up only if the player is in them.
				if (indetweedelijst(sender)) {
					uitdetweedelijst(sender);

					if (indelijst(sender)) {
						uitdelijst(sender);
					}
					if (indelobbylijst(sender)) {
						uitdelobbylijst(sender);
					}
					String bericht = msg.OnPlayerLeave;
					String s = bericht.replace("<player>", ChatColor.AQUA
							+ sender.getName() + ChatColor.RED);
					((Player) sender).teleport(Lobby);
					
					// Sent after the player was removed from Racedeelnemers2, so the leaver gets
					// OnLeave directly instead of the broadcast.
					Verstuurbericht(ChatColor.RED + s);
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + msg.OnLeave);
					full = false;
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + msg.ErrorEmptyLeave);
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("join")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race join");
			} else if (sender.isOp() || sender.hasPermission("race.member")) {
				// The checks run in order: no race thread, not full, not already joined, lobby
				// set. Only the first failing one is reported.
				if (racetimer == null) {
					if (full == false) {
						if (!(indetweedelijst(sender))) {
							if (Lobby != null) {
								String bericht = msg.OnPlayerJoin;
								String s = bericht.replace(
										"<player>",
										ChatColor.AQUA + sender.getName()
												+ ChatColor.GREEN);
								// Broadcast before the player is added, so the joiner gets OnJoin
								// instead of the join broadcast.
								Verstuurbericht(ChatColor.GREEN + s);
								Racedeelnemers2.add(((Player) sender));
								Lobbydeelnemers.add(((Player) sender));
								TpToLobby((Player) sender);
								((Player) sender).sendMessage(pluginnaamingame
										+ ChatColor.GREEN + msg.OnJoin);
								// Fires only when the count equals the minimum exactly; with the
								// default 3, the third join starts the countdown and later joins
								// do not.
								if (Racedeelnemers2.size() == minimaalaantal) {
									if (started == false && gametimers.started == false && lbc.started == false) {
										lbc.goLobbyTime();
										Verstuurbericht(ChatColor.GRAY
												+ msg.AutoStart);
									}
								}
							} else {
								((Player) sender).sendMessage(pluginnaamingame
										+ ChatColor.RED + msg.ErrorNoLobby);
							}
						} else {
							((Player) sender).sendMessage(pluginnaamingame
									+ ChatColor.RED + msg.ErrorAlreadyJoined);
						}
					} else {
						((Player) sender).sendMessage(pluginnaamingame
								+ ChatColor.RED + msg.Full);
					}
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + msg.ErrorBusy);
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("list")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race list");
			} else if (!Racedeelnemers2.isEmpty()) {
				// Names are prepended, so joins A, B, C produce "C, B, A." with the period after
				// the first joiner; a single player gets the shorter line.
				lijst = ChatColor.AQUA + Racedeelnemers2.get(0).getName()
						+ ChatColor.YELLOW + ".";
				lijsts = ChatColor.AQUA + Racedeelnemers2.get(0).getName()
						+ ChatColor.YELLOW + ".";
				if (Racedeelnemers2.size() != 1) {
					for (int i = 1; i < Racedeelnemers2.size(); i++) {
						lijsts = ChatColor.AQUA + Racedeelnemers2.get(i).getName()
								+ ChatColor.YELLOW + ", " + lijsts;
					}
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.YELLOW + "Race players: " + lijsts);
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.YELLOW + "Race player: " + lijst);
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorEmpty);
			}
			
		} else if (args[0].equalsIgnoreCase("tracks")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race tracks");
			} else if (!current.isEmpty()) {
				// Same prepending layout as the player list, using the track names from TrackList.
				lijst = ChatColor.AQUA + current.get(0) + ChatColor.YELLOW + ".";
				lijsts = ChatColor.AQUA + current.get(0) + ChatColor.YELLOW + ".";
				if (current.size() != 1) {
					for (int i = 1; i < current.size(); i++) {
						lijsts = ChatColor.AQUA + current.get(i) + ChatColor.YELLOW
								+ ", " + lijsts;
					}
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.YELLOW + "Tracks: " + lijsts);
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.YELLOW + "Only track: " + lijst);
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ "There are no tracks.");
			}

		} else if (args[0].equalsIgnoreCase("addstart")) { // Custom map
															// feature
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race addstart");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {
				// Refreshes spawns from file first, so setSpawn counts the track's existing spawns
				// from the latest data.
				LoadConfig();
				double uX = ((Player) sender).getLocation().getX();
				double uY = ((Player) sender).getLocation().getY();
				double uZ = ((Player) sender).getLocation().getZ();
				float uYaw = ((Player) sender).getLocation().getYaw();
				float uPitch = ((Player) sender).getLocation().getPitch();

				String Wereld = ((Player) sender).getLocation().getWorld()
						.getName();
				locatie = ((Player) sender).getLocation();
				setSpawn(locatie, uX, uY, uZ, uYaw, uPitch, Wereld,
						sender);

			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("stop")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race stop");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {
				// Any running countdown or race counts. Joined players go back to the lobby,
				// clearing racetimer ends the race thread's loop, and all race lists and flags are
				// reset.
				if (started == true || gametimers.started == true || lbc.started == true) {
					for (int i = 0; i < Racedeelnemers2.size(); i++) {
						TpToLobby(Racedeelnemers2.get(i));
					}
					sender.sendMessage(pluginnaamingame + ChatColor.YELLOW
							+ "You stopped the race.");
					Verstuurbericht(ChatColor.RED + "The race was stopped by force.");
					racetimer = null;
					LobbyCounter.aftellen = null;
					GameTimers.aftellen = null;
					started = false;
					gametimers.started = false;
					lbc.started = false;
					full = false;
					Racedeelnemers2.clear();
					Racedeelnemers.clear();
					gefinished.clear();
				} else {
					sender.sendMessage(pluginnaamingame + ChatColor.RED
							+ "There is no active race.");
				}
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("setlobbyspawn")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race setlobbyspawn");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {

				// Saving the player's location
				double uX = ((Player) sender).getLocation().getX();
				double uY = ((Player) sender).getLocation().getY();
				double uZ = ((Player) sender).getLocation().getZ();
				float uYaw = ((Player) sender).getLocation().getYaw();
				float uPitch = ((Player) sender).getLocation().getPitch();

				String Wereld = ((Player) sender).getLocation().getWorld()
						.getName();
				locatie = ((Player) sender).getLocation();
				setLobby(locatie, uX, uY, uZ, uYaw, uPitch, Wereld,
						sender);
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.YELLOW
						+ msg.LobbySpawn);
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("reload")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race reload");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {
				// Reload config files to prevent using an old version
				configConfig = YamlConfiguration.loadConfiguration(configFile);
				spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);
				LoadConfig(); // Load new config files
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.YELLOW
						+ msg.Reloaded);
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			} 
			
		} else if (args[0].equalsIgnoreCase("commands")) {
			if (args.length > 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race commands");
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ "===========[Commands]===========");
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
						+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "join"
						+ ChatColor.GRAY + ChatColor.ITALIC + " - Join the race");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC + "leave"
								+ ChatColor.GRAY + ChatColor.ITALIC
								+ " - Leave the race");
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
						+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "start"
						+ ChatColor.GRAY + ChatColor.ITALIC + " - Start the race");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC + "stop"
								+ ChatColor.GRAY + ChatColor.ITALIC + " - Stop the race");
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
						+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "list"
						+ ChatColor.GRAY + ChatColor.ITALIC
						+ " - See who are racing");
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
						+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC
						+ "setlobbyspawn" + ChatColor.GRAY + ChatColor.ITALIC
						+ " - Set the lobby spawn");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC
								+ "createtrack <name>" + ChatColor.GRAY
								+ ChatColor.ITALIC + " - Create a new track");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC
								+ "settrack <name>" + ChatColor.GRAY
								+ ChatColor.ITALIC + " - Select a track");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC + "addstart"
								+ ChatColor.GRAY + ChatColor.ITALIC
								+ " - Add a start to the selected track");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC
								+ "spawns <name>" + ChatColor.GRAY
								+ ChatColor.ITALIC
								+ " - See how many spawns are set");
				((Player) sender)
						.sendMessage(pluginnaamingame + ChatColor.GREEN + "/race "
								+ ChatColor.YELLOW + ChatColor.ITALIC + "tracks"
								+ ChatColor.GRAY + ChatColor.ITALIC
								+ " - Get a list of all tracks");
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
						+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "reload"
						+ ChatColor.GRAY + ChatColor.ITALIC
						+ " - Reload the config file");
			}
			
		} else if (args[0].equalsIgnoreCase("createtrack")) {
			if (args.length == 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too little arguments. Use: " + ChatColor.ITALIC
						+ "/race createtrack <name>");
			} else if (args.length > 2) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race createtrack <name>");
			} else if (sender.isOp() || sender.hasPermission("race.admin")) {
				// Appends the name to TrackList in spawns.yml and saves it; a save failure is only
				// printed, and the code after the try still runs.
				try {
					current = spawnConfig.getStringList("TrackList");
					if (current == null) {
						current = new ArrayList<String>();
					}
					current.add(args[1]);
					spawnConfig.set("TrackList", current);
					spawnConfig.save(spawnFile);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// tracks gets its own copy of the list, and the new track becomes the selection,
				// so the next addstart writes to it.
				tracks = (ArrayList<String>) spawnConfig.getList("TrackList");
				Track = args[1];
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.YELLOW
						+ msg.TrackCreated);
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ msg.ErrorNoPermission);
			}

		} else if (args[0].equalsIgnoreCase("settrack")) {
			// With no name given, the command only reports the current selection.
			if (args.length == 1) {
				if (Track != "") {
					sender.sendMessage(pluginnaamingame + ChatColor.YELLOW
							+ "Current selected track: " + ChatColor.AQUA + Track
							+ ChatColor.YELLOW + ".");
				} else {
					sender.sendMessage(pluginnaamingame + ChatColor.RED
							+ "No track selected yet. Use: " + ChatColor.ITALIC
							+ "/race settrack <name>");
				}
			} else if (args.length > 2) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race settrack <name>");
			} else if (current.contains(args[1])) {
				Track = args[1];
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.AQUA
						+ Track + ChatColor.YELLOW + " selected.");
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ "Invalid track. Create a new track with: "
						+ ChatColor.ITALIC + "/race createtrack <name>");
			}

		} else if (args[0].equalsIgnoreCase("spawns")) {
			if (args.length > 2) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race spawns <name>");
			} else if (args.length == 2) {
				if (sender.isOp() || sender.hasPermission("race.admin")) {
					// k is the number of stored spawns for the track. Zero, one and more each pick
					// a different message template, and the count and track name are put into its
					// placeholders.
					if (current.contains(args[1])) {
						int k = 0;

						for (Map.Entry<String, List<Location>> entry : allSpawnpoints
								.entrySet()) {
							if (entry.getKey().equalsIgnoreCase(args[1])) {
								k = allSpawnpoints.get(args[1]).size();
							}
						}
						if (k == 0) {
							((Player) sender).sendMessage(pluginnaamingame
									+ ChatColor.RED + msg.ErrorNoSpawns.replace("<trackname>",
											ChatColor.AQUA + args[1] + ChatColor.RED));
						} else if (k == 1) {
							String bericht = msg.SpawnOne;
							String k1 = bericht.replace("<spawns>",
									ChatColor.AQUA + String.valueOf(k)
											+ ChatColor.YELLOW);
							String l = k1.replace("<trackname>", ChatColor.AQUA
									+ args[1] + ChatColor.YELLOW);
							((Player) sender).sendMessage(pluginnaamingame
									+ ChatColor.YELLOW + l);
						} else {
							String bericht = msg.Spawns;
							String k1 = bericht.replace("<spawns>",
									ChatColor.AQUA + String.valueOf(k)
											+ ChatColor.YELLOW);
							String l = k1.replace("<trackname>", ChatColor.AQUA
									+ args[1] + ChatColor.YELLOW);
							((Player) sender).sendMessage(pluginnaamingame
									+ ChatColor.YELLOW + l);
						}
					} else {
						((Player) sender).sendMessage(pluginnaamingame
								+ ChatColor.RED + "Invalid track.");
					}

				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + msg.ErrorNoPermission);
				}
			} else {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too little arguments. Use: " + ChatColor.ITALIC
						+ "/race spawns <name>");
			}

		} else if (args[0].equalsIgnoreCase("vote")) {
			if (args.length == 1) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too little arguments. Use: " + ChatColor.ITALIC
						+ "/race vote <name>");
			} else if (args.length > 2) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "Too many arguments. Use: " + ChatColor.ITALIC
						+ "/race vote <name>");
			} else if (votestatus == false) {
				sender.sendMessage(pluginnaamingame + ChatColor.RED
						+ "You can't vote now.");
			} else if (!gevote.contains(sender.getName())) {
				if (current.contains(args[1])) {
					// A track already in mapvotes gets its count raised by one and is stored again
					// under the name as typed. The loop breaks right after the remove and put, so
					// the map is not iterated after it changed.
					if (!(novotes.contains(args[1]))) {
						for (Map.Entry<String, Integer> entry : mapvotes
								.entrySet()) {
							if (entry.getKey().equalsIgnoreCase(args[1])) {
								int aantal = entry.getValue();
								aantal++;
								mapvotes.remove(entry.getKey());
								mapvotes.put(args[1], aantal);
								Verstuurbericht(ChatColor.AQUA
										+ sender.getName() + ChatColor.YELLOW
										+ " voted for " + ChatColor.AQUA
										+ args[1] + ChatColor.YELLOW + ".");
								gevote.add(sender.getName());
								break;
							}
						}
					} else {
						// A track's first vote creates its entry with a count of 1 and takes it
						// out of novotes.
						mapvotes.put(args[1], 1);
						novotes.remove(args[1]);
						Verstuurbericht(ChatColor.AQUA
								+ sender.getName() + ChatColor.YELLOW
								+ " voted for " + ChatColor.AQUA
								+ args[1] + ChatColor.YELLOW + ".");
						gevote.add(sender.getName());
					}
				} else if (args.length == 1) {
					sender.sendMessage(pluginnaamingame + ChatColor.RED
							+ "Too little arguments. Use: " + ChatColor.ITALIC
							+ "/race spawns <name>");
				} else {
					((Player) sender).sendMessage(pluginnaamingame
							+ ChatColor.RED + "Invalid track.");
				}
			} else {
				// Sent when this player's name is already in gevote.
				sender.sendMessage(pluginnaamingame + ChatColor.RED + msg.ErrorVote);
			}

		} else {
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
					+ "=========" + ChatColor.BOLD + "[" + ChatColor.YELLOW
					+ ChatColor.BOLD + "Race Plugin" + ChatColor.RED
					+ ChatColor.BOLD + "]" + ChatColor.RED + "=========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "Author" + ChatColor.GRAY + ChatColor.ITALIC + " - "
					+ ChatColor.AQUA + ChatColor.ITALIC + "PluginAuthor");
			((Player) sender)
					.sendMessage(pluginnaamingame
							+ ChatColor.GREEN
							+ "Download"
							+ ChatColor.GRAY
							+ ChatColor.ITALIC
							+ " - http://downloads.example/race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "Version" + ChatColor.GRAY + ChatColor.ITALIC
					+ " - V3.0");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
					+ "===========[Commands]===========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN
					+ "/race " + ChatColor.YELLOW + ChatColor.ITALIC
					+ "commands" + ChatColor.GRAY + ChatColor.ITALIC
					+ " - Get a list of the commands");

		}

		// Returning true tells Bukkit the command was handled, whichever branch ran.
		return true;
	}

	// Race thread

	public void run() {

		// Each pass either schedules the end of the race and breaks, or advances the clock and
		// sleeps. Breaking right after scheduling means the end task is scheduled once.
		while (racetimer != null) {

			if (Racedeelnemers.isEmpty()) {
				// The end of the race runs on the server's main thread, as do joins, leaves and finishes.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
				
					int mins = 0;
					double secs = 0;
					String tijden = "";

					// Splits the winner's time into minutes and seconds. For tijd 75.5: mins 1,
					// secs 15.5, rounded to length("15")+1 = 3 places, which stays 15.5. At
					// exactly 60 it prints "60.0 seconds".
					if (tijd > 60) {

						mins = (int) (tijd / 60);
						secs = tijd - (60 * mins);

						String nummertijd2 = String.valueOf((int) secs);
						int nummertijdelijk2 = nummertijd2.length();
						secs = round(secs, (nummertijdelijk2 + 1));

					}

					if (mins == 0) {
						tijden = String.valueOf(tijd) + ChatColor.GREEN + " seconds";
					} else if (mins == 1) {
						tijden = String.valueOf(mins) + ChatColor.GREEN + " minute and "
								+ ChatColor.AQUA + secs + ChatColor.GREEN
								+ " seconds";
					} else {
						tijden = String.valueOf(mins) + ChatColor.GREEN + " minutes and "
								+ ChatColor.AQUA + secs + ChatColor.GREEN
								+ " seconds";
					}

					gamestatus = false;
					// Nobody has won when every racer left before the finish.
					if (!gefinished.isEmpty()) {
						String bericht = msg.WinBroadcast1;
						String t = bericht.replace(
								"<winner>",
								ChatColor.AQUA + gefinished.get(0).getName()
										+ ChatColor.GREEN);
						String o = t.replace("<winningtime>", ChatColor.AQUA + tijden
								+ ChatColor.GREEN);
						Verstuurbericht(ChatColor.GREEN + o);
	            
						String bericht1 = msg.WinBroadcast2;
						String t1 = bericht1.replace(
								"<winner>",
								ChatColor.AQUA + gefinished.get(0).getName()
										+ ChatColor.GREEN);
						String o1 = t1.replace("<winningtime>", ChatColor.AQUA + tijden
								+ ChatColor.GREEN);
						Verstuurbericht(ChatColor.GREEN + o1);
					}

				
					full = false;
					Racedeelnemers2.clear();
					// The race is over; the race thread stopped at its break
					racetimer = null;
					started = false;

					// rewards (Run commands after the race)
					if (rewards == true) {
						for (int i = 0; i < commands.size(); i++) {
							String p = commands.get(i);
							for (int k = 1; k < gefinished.size() + 1; k++) {
								p = p.replace(
										"§" + k + " ",
										gefinished.get(k - 1).getName() + " ");
							}
							if (!(p.contains("§"))) {
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
										p);
							}
						}
					}
					// Cleared last, because the reward loop above reads the finish order.
					gefinished.clear();

				});
				break;
			} else if (nummer > 600) {
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
				

					Racedeelnemers.clear();
					Racedeelnemers2.clear();
					gefinished.clear();

					racetimer = null;
					started = false;
				});
				break;
			}

			// Here is the timer
			nummer = nummer + .01;

			// Delay
			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The yellow after the prefix applies only when s carries no color of its own; callers usually
	 * prepend their own.
	 */
	public void Verstuurbericht(String s) {
		if (!Racedeelnemers2.isEmpty()) {
			for (int i = 0; i < Racedeelnemers2.size(); i++) {
				Racedeelnemers2.get(i).sendMessage(pluginnaamingame
						+ ChatColor.YELLOW + s);
			}
		}
	}

	/**
	 * True when nobody has joined the current race.
	 */
	public boolean isdelijstleeg() {

		if (Racedeelnemers2.isEmpty())
			return true;
		else {
			return false;
		}
	}

	/**
	 * Finds the sender among the active racers by comparing getName results.
	 */
	public boolean indelijst(CommandSender sender) {
		for (int i = 0; i < Racedeelnemers.size(); i++) {
			if (Racedeelnemers.get(i).getName() == sender.getName()) {
				return true;
			}
		}
		return false;
	}

	public boolean indetweedelijst(CommandSender sender) {
		for (int i = 0; i < Racedeelnemers2.size(); i++) {
			if (Racedeelnemers2.get(i).getName() == sender.getName()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean indelobbylijst(CommandSender sender) {
		for (int i = 0; i < Lobbydeelnemers.size(); i++) {
			if (Lobbydeelnemers.get(i).getName() == sender.getName()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the sender out of the active racer list; run() ends the race once that list is empty.
	 */
	public void uitdelijst(CommandSender sender) {
		for (int i = 0; i < Racedeelnemers.size(); i++) {
			if (Racedeelnemers.get(i).getName() == sender.getName()) {
				Racedeelnemers.remove(i);
			}
		}
	}

	/**
	 * Removing a player shifts every later player down one index, which is why the matching
	 * checkpoint has to go with them.
	 */
	public void uitdetweedelijst(CommandSender sender) {
		for (int i = 0; i < Racedeelnemers2.size(); i++) {
			if (Racedeelnemers2.get(i).getName() == sender.getName()) {
				Racedeelnemers2.remove(i);
				// Checkpoints go by the same index as the racers during a race.
				if (racetimer != null) {
					Checkpoints.remove(i);
				}
			}
		}
	}
	
	public void uitdelobbylijst(CommandSender sender) {
		for (int i = 0; i < Lobbydeelnemers.size(); i++) {
			if (Lobbydeelnemers.get(i).getName() == sender.getName()) {
				Lobbydeelnemers.remove(i);
			}
		}
	}

	/**
	 * Rounds half-up at the given number of decimals using the double's exact BigDecimal value;
	 * for example round(12.3456, 3) gives 12.346. Negative places throw IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	//  Map mode:

	public void setSpawn(Location locatie, double x, double y, double z,
			float yaw, float pitch, String world, CommandSender sender) {
		// Reads the spawns first, so geenspawns and allSpawnpoints reflect spawns.yml before the
		// next spawn number is picked.
		readSpawns();
		try { // Saving the user's location to spawns.yml
			if (!(Track.isEmpty())) {
				if (geenspawns.contains(Track)) {
					spawnConfig.set(Track + ".spawn1.x", x);
					spawnConfig.set(Track + ".spawn1.y", y);
					spawnConfig.set(Track + ".spawn1.z", z);
					spawnConfig.set(Track + ".spawn1.yaw", yaw);
					spawnConfig.set(Track + ".spawn1.pitch", pitch);
					spawnConfig.set(Track + ".spawn1.world", world);
					spawnConfig.save(spawnFile);
				} else {
					// Appends after the existing spawns: a track with 2 spawns gets its new point
					// written as spawn3.
					for (Map.Entry<String, List<Location>> entry : allSpawnpoints
							.entrySet()) {
						if (entry.getKey().equalsIgnoreCase(Track)) {
							int aantal = entry.getValue().size() + 1;
							spawnConfig.set(Track + ".spawn" + aantal + ".x", x);
							spawnConfig.set(Track + ".spawn" + aantal + ".y", y);
							spawnConfig.set(Track + ".spawn" + aantal + ".z", z);
							spawnConfig.set(Track + ".spawn" + aantal + ".yaw", yaw);
							spawnConfig.set(Track + ".spawn" + aantal + ".pitch",
									pitch);
							spawnConfig.set(Track + ".spawn" + aantal + ".world",
									world);
							spawnConfig.save(spawnFile);
						}
					}
				}

				// Re-reads the file so the count in the confirmation includes the spawn just
				// written.
				readSpawns();
				int k = 0;

				for (Map.Entry<String, List<Location>> entry : allSpawnpoints
						.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(Track)) {
						k = allSpawnpoints.get(Track).size();
					}
				}

				String l = msg.SpawnAdded.replace("<trackname>", ChatColor.AQUA
						+ Track + ChatColor.YELLOW);
				String k1 = l.replace("<spawns>",
						ChatColor.AQUA + String.valueOf(k) + ChatColor.YELLOW);
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.YELLOW
						+ k1);
			} else {
				((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED
						+ "You have no track selected. Use /race settrack <trackname>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		readSpawns();
	}

	/**
	 * Writes the lobby.* keys and saves them. Lobby changes only after the save succeeds, because
	 * a save exception skips that assignment.
	 */
	public void setLobby(Location locatie, double x, double y, double z,
			float yaw, float pitch, String world, CommandSender sender) {
		try {

			spawnConfig.set("lobby.x", x);
			spawnConfig.set("lobby.y", y);
			spawnConfig.set("lobby.z", z);
			spawnConfig.set("lobby.yaw", yaw);
			spawnConfig.set("lobby.pitch", pitch);
			spawnConfig.set("lobby.world", world);
			spawnConfig.save(spawnFile);
			Lobby = locatie;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void readSpawns() {
		// TrackList is taken from the config object in memory, and only then is spawnConfig
		// reloaded from disk for the coordinates.
		geenspawns.clear();
		current.clear();
		current = spawnConfig.getStringList("TrackList");
		spawnConfig = YamlConfiguration.loadConfiguration(spawnFile); 
		for (int p = 0; p < current.size(); p++) {
			// Spawnpunten is cleared for each track and then cloned into allSpawnpoints, so the
			// stored lists do not share one list.
			Spawnpunten.clear();
			int i = 1;
			// Reads spawn1, spawn2, ... until a spawn's world can no longer be read
			while (true) {
				try {
					spawnX = spawnConfig.getDouble(current.get(p) + ".spawn"
							+ i + ".x");
					spawnY = spawnConfig.getDouble(current.get(p) + ".spawn"
							+ i + ".y");
					spawnZ = spawnConfig.getDouble(current.get(p) + ".spawn"
							+ i + ".z");
					spawnYaw = (float) spawnConfig.getDouble(current.get(p)
							+ ".spawn" + i + ".yaw");
					spawnPitch = (float) spawnConfig.getDouble(current.get(p)
							+ ".spawn" + i + ".pitch");
					spawnWorld = Bukkit.getServer().getWorld(
							spawnConfig.getString(current.get(p) + ".spawn" + i
									+ ".world"));
					Spawnpunten.add(new Location(spawnWorld, spawnX, spawnY,
							spawnZ, spawnYaw, spawnPitch));

					i++;
				} catch (Exception e) {
					// Failing on spawn1 means the track has no spawns, which marks it for
					// setSpawn.
					if (i == 1) {
						geenspawns.add(current.get(p));
					}
					allSpawnpoints.put(current.get(p),
							(List<Location>) Spawnpunten.clone());
					break;
				}
			}
		}

		// Any failure while reading the lobby is ignored, and Lobby keeps its previous value.
		try {

			double lobbyX = spawnConfig.getDouble("lobby.x");
			double lobbyY = spawnConfig.getDouble("lobby.y");
			double lobbyZ = spawnConfig.getDouble("lobby.z");
			float lobbyYaw = (float) spawnConfig.getDouble("lobby.yaw");
			float lobbyPitch = (float) spawnConfig.getDouble("lobby.pitch");
			World lobbyWorld = Bukkit.getServer().getWorld(
					spawnConfig.getString("lobby.world"));
			Lobby = new Location(lobbyWorld, lobbyX, lobbyY, lobbyZ, lobbyYaw,
					lobbyPitch);

		} catch (Exception e) {
		}
	}

	/**
	 * Re-reads spawns, then loads block types, countdown, auto-start size, reward flag and reward
	 * commands, each key with the default shown.
	 */
	public void LoadConfig() {
		readSpawns();

		materiaal = Material.getMaterial(configConfig.getString("finishblock",
				"REDSTONE_BLOCK"));

		materiaalcheckpoints = Material.getMaterial(configConfig.getString("checkpointblock",
				"GOLD_BLOCK"));

		materiaalrespawn = Material.getMaterial(configConfig.getString("respawnblock",
				"STATIONARY_WATER"));

		starttijd = configConfig.getInt("countdowntime", 45);
		minimaalaantal = configConfig.getInt("auto-startsplayers", 3);
		
		rewards = configConfig.getBoolean("rewardcommands", false);
		
		commands = (ArrayList<String>) configConfig
				.getList("commands");

		// Save default files
		File MessagesFile = new File(getDataFolder(), "messages.yml");
		// Copies the bundled messages.yml and spawns.yml into the data folder only when they are
		// missing, then loads the messages.
		if (!(MessagesFile.exists())) {
			saveResource("messages.yml", true);
		}

		File SpawnFile = new File(getDataFolder(), "spawns.yml");
		if (!(SpawnFile.exists())) {
			saveResource("spawns.yml", true);
		}

		msg.LoadMessages();

	}

	/**
	 * Sends the i-th joined player to the i-th spawn of GekozenMap, matching the index StartGame
	 * uses to seed Checkpoints. The track needs at least as many spawns as joined players, or
	 * get(i) throws IndexOutOfBoundsException.
	 */
	public void TpToASpawn() {
		for (int i = 0; i < Racedeelnemers2.size(); i++) {		
			for (Map.Entry<String, List<Location>> entry : allSpawnpoints
					.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(GekozenMap)) {
					Racedeelnemers2.get(i).teleport(entry.getValue().get(i));
				}
			}
		}
	}

	
	
	// Lobby mode:
	
	public void TpToLobby(Player player) {
		// Lobby must be set; join checks this, but other callers do not.
		player.teleport(Lobby);
	}
	
	/**
	 * Does nothing unless the race thread is running. The finisher goes to the lobby and is
	 * recorded in finish order, and their time is announced to everyone who joined, including the
	 * finisher.
	 */
	public void finishen(Player speler) {
		if (racetimer != null){
			speler.teleport(Lobby);
			Lobbydeelnemers.add(speler);
			gefinished.add(speler);
			// Rounding places are the integer part's digit count plus one. For nummer ≈ 83.46:
			// "83" gives 3 places, so 83.46, which splits into 1 minute and 23.46 seconds, rounded
			// again the same way.
			String nummertijd = String.valueOf((int) nummer);
			int nummertijdelijk = nummertijd.length();
			nummeraf = round(nummer, (nummertijdelijk + 1));
	
			int mins = 0;
			double secs = 0;
	
			if (nummeraf > 60) {
	
				mins = (int) (nummeraf / 60);
				secs = nummeraf - (60 * mins);
	
				String nummertijd2 = String.valueOf((int) secs);
				int nummertijdelijk2 = nummertijd2.length();
				secs = round(secs, (nummertijdelijk2 + 1));
			}
	
			if (mins == 0) {
				for (int i = 0; i < Racedeelnemers2.size(); i++) {
					Racedeelnemers2.get(i).sendMessage(pluginnaamingame
							+ ChatColor.AQUA + speler.getName() + ChatColor.YELLOW
							+ " finished after " + ChatColor.AQUA + nummeraf
							+ ChatColor.YELLOW + " seconds!");
				}
			} else if (mins == 1) {
				for (int i = 0; i < Racedeelnemers2.size(); i++) {
					Racedeelnemers2.get(i).sendMessage(pluginnaamingame
							+ ChatColor.AQUA + speler.getName() + ChatColor.YELLOW
							+ " finished after " + ChatColor.AQUA + mins
							+ ChatColor.YELLOW + " minute and " + ChatColor.AQUA
							+ secs + ChatColor.YELLOW + " seconds!");
				}
	
			} else {
				for (int i = 0; i < Racedeelnemers2.size(); i++) {
					Racedeelnemers2.get(i).sendMessage(pluginnaamingame
							+ ChatColor.AQUA + speler.getName() + ChatColor.YELLOW
							+ " finished after " + ChatColor.AQUA + mins
							+ ChatColor.YELLOW + " minutes and " + ChatColor.AQUA
							+ secs + ChatColor.YELLOW + " seconds!");
				}
			}
	
			// Only the first finisher of a race sets tijd, which run() reports as the winning
			// time.
			if (winnaar == false) {
				tijd = nummeraf;
				winnaar = true;
			}
			// Last, so the race thread sees the race end only once the time is set.
			uitdelijst(speler);
		}
	}

	/**
	 * Starts a race: joined players become active racers, the race thread is started, Checkpoints
	 * is seeded with GekozenMap's spawns (racer i starts at spawn i), and the clock and winner
	 * flag are reset.
	 */
	public void StartGame() {
		
		// Voegt alle deelnemers bij deelnemerslijst
		Racedeelnemers.addAll(Racedeelnemers2);
		racetimer = new Thread(this);
		Checkpoints.clear();
		racetimer.start();
		started = true;
		for (Map.Entry<String, List<Location>> entry : allSpawnpoints
				.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(GekozenMap)) {			
				Checkpoints.addAll(allSpawnpoints.get(GekozenMap));
			}
		}

		Verstuurbericht(ChatColor.GREEN + "" + ChatColor.BOLD + "GO!");
		nummer = 0;
		winnaar = false;
		gamestatus = true;
	}

	/**
	 * Returns 0 for tracks marked as having no spawns, or not found; otherwise the size of the
	 * entry whose key matches the name case-insensitively.
	 */
	public int AantalSpawns(String naam) { // Custom map feature
		int aantal = 0;
		if (!(geenspawns.contains(naam))) {
			for (Map.Entry<String, List<Location>> entry : allSpawnpoints
					.entrySet()) {
			
				if (entry.getKey().equalsIgnoreCase(naam)) {
					aantal = entry.getValue().size();
				}
			}
		}
		
		return aantal;

	}

	/**
	 * The player must be in Racedeelnemers2 with a checkpoint at the same index; otherwise indexOf
	 * returns -1 and Checkpoints.get fails. Block coordinates are compared, so moving inside the
	 * stored block neither saves again nor repeats the message.
	 */
	public void setcheckpoint(Location locatie, Player speler, int locatieX,
			int locatieY, int locatieZ) { // Stores the location as the player's checkpoint
								// when it is a different block than the current one.
		int spelernummer = Racedeelnemers2.indexOf(speler);
		if ((Checkpoints.get(spelernummer).getBlock().getLocation().getBlockX() != locatieX)
				|| (Checkpoints.get(spelernummer).getBlock().getLocation().getBlockY() != locatieY)
				|| (Checkpoints.get(spelernummer).getBlock().getLocation().getBlockZ() != locatieZ)) {
			Checkpoints.set(spelernummer, locatie);
			speler.sendMessage(pluginnaamingame + ChatColor.YELLOW + msg.Checkpoint);
		}

	}

	/**
	 * Opens voting; /race vote refuses until this runs.
	 */
	public void startvote() {
		votestatus = true;
	}
	
	/**
	 * Closes voting.
	 */
	public void stopvote() {
		votestatus = false;
	}

	/**
	 * Only broadcasts the leave message; the caller must update the lists itself.
	 */
	public void isgeleaved(Player speler) {
		String bericht = msg.OnPlayerLeave;
		String s = bericht.replace("<player>", ChatColor.AQUA
				+ speler.getName() + ChatColor.RED);
		Verstuurbericht(ChatColor.RED + s);
	}

	/**
	 * Tells the player they were kicked, then broadcasts it; list membership is left unchanged.
	 */
	public void isforcedgeleaved(Player speler) {
		String bericht = msg.ErrorPlayerKicked; 
		String s = bericht.replace("<player>", ChatColor.AQUA
				+ speler.getName() + ChatColor.RED);
		speler.sendMessage(pluginnaamingame + ChatColor.RED + msg.ErrorKick);
		Verstuurbericht(ChatColor.RED + s);
	}

	/**
	 * Tells the player they died, then broadcasts it to all joined players; lists are left
	 * unchanged.
	 */
	public void gingdood(Player speler) {
		String bericht = msg.PlayerDied;
		String s = bericht.replace("<player>", ChatColor.AQUA
				+ speler.getName() + ChatColor.RED);
		speler.sendMessage(pluginnaamingame + ChatColor.RED + msg.Died);
		Verstuurbericht(ChatColor.RED + s);
	}
	
	
	/**
	 * Picks the track with the most votes; with a strict >, a tie goes to whichever entry the
	 * HashMap yields first. For {A=2, B=3} the result is B.
	 */
	public String welkemapwint(){ // Voting feature
		int meestevotes = 0;
		String winnendemap = "";	
		for (Map.Entry<String, Integer> entry : mapvotes.entrySet()) {
			if (entry.getValue() > meestevotes) {
				meestevotes = entry.getValue();
				winnendemap = entry.getKey();
				
			}
			
		}
		// With no votes at all, the first track in novotes is chosen; this needs novotes to be
		// non-empty, or get(0) throws.
		if (mapvotes.isEmpty()) {
			
			winnendemap = novotes.get(0);
		}
		return winnendemap;
	}
}
