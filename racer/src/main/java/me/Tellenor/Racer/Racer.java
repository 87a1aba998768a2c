/*
 * Runs one race at a time on a Bukkit server. Players join with /race join and are teleported to
 * saved spawn points, and a start request, typed or automatic once enough players have joined,
 * calls gametimers.goStartTime(). StartGame launches a background thread that counts time while
 * finishen records each finisher. Two player lists drive the flow: Racedeelnemers2 holds everyone
 * who joined and receives every message, while Racedeelnemers holds those still racing and shrinks
 * as they finish. The timer thread ends the race once that second list is empty, and spawn points
 * are saved in plugins/Racer/spawns.yml and loaded again on enable.
 */
package me.Tellenor.Racer;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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

/**
 * Main plugin class. It is also the Runnable for the race timer thread, racetimer, which
 * runs only while a race is in progress.
 */
public class Racer extends JavaPlugin implements Runnable {

    private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Race clock in approximate seconds, raised by 0.01 on each 10 ms pass of run() and reset to
     * zero in StartGame.
     */
    public double nummer = 0;
    /**
     * The latest finish time, nummer rounded by finishen for display.
     */
    public double nummeraf = 0;
    public double tijd = 0;
    /**
     * Players still racing. StartGame fills it from the joined list, finishing or leaving removes
     * entries, and run() ends the race when it is empty.
     */
    public ArrayList<Player> Racedeelnemers = new ArrayList<Player>();
    /**
     * Every player who joined the current race. It sets the spawn index, the message audience and
     * the join capacity, and is cleared when the race ends.
     */
    public ArrayList<Player> Racedeelnemers2 = new ArrayList<Player>();
    /**
     * Static, shared by every instance, and only ever appended to; its size is the race's
     * capacity.
     */
    public static ArrayList<Location> Spawnpunten = new ArrayList<Location>();
    /**
     * Key number given to the spawn saved most recently, one more than the spawns already known.
     */
    public int aantalspawnpunten;
    public volatile Thread racetimer;
    public String naam = "";
    public String lijst = "";
    public String lijsts = "";
    public String pluginnaam = "Race";
    /**
     * Chat prefix put before every message the plugin sends.
     */
    public String pluginnaamingame = ChatColor.RED + "[" + ChatColor.YELLOW + pluginnaam + ChatColor.RED + "] ";
    public Location locatie;
    public static double spawnX;
    public static double spawnY;
    public static double spawnZ;
    public static float spawnYaw;
    public static float spawnPitch;
    public static World spawnWorld;
    public boolean winnaar;
    /**
     * Auto-start threshold from the config; 0, which getInt returns for a missing key, makes join
     * use 3 instead.
     */
    public int minimaalaantal;
    public int starttijd;
    public int starttijdkopie = 45;
    public Material materiaal;
    public Material materiaalkopie = Material.getMaterial("REDSTONE_BLOCK");

    /**
     * Shares this plugin instance; start requests go through goStartTime and onDisable clears its
     * aftellen field.
     */
    GameTimers gametimers = new GameTimers(this);
    static File spawnFile = new File("plugins/Racer/spawns.yml");
    /**
     * Loaded once when the class initialises, from a path relative to the server's working
     * directory.
     */
    static FileConfiguration spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);

    static File configFile = new File("plugins/Racer/config.yml");
    static FileConfiguration configConfig = YamlConfiguration.loadConfiguration(configFile);


    public void onEnable() {
    log.info("[Race] has been enabled!");
    // Spawns and settings are read before the listener is registered, so the movement listener
    // starts with them loaded.
    LoadConfig();
    saveDefaultConfig();
    PluginManager PM = getServer().getPluginManager();
    PM.registerEvents(new PlayerMove(this), this);
    }

    public void onDisable() {
        log.info("[Race] has been disabled!");
        // Nulling racetimer makes run() leave its loop at the next check.
        racetimer = null;
        gametimers.aftellen = null;
    }

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
		// A bare /race prints the help text.
		if (args.length == 0) {
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "=========" + ChatColor.BOLD +  "[" + ChatColor.YELLOW + ChatColor.BOLD + "Race Plugin" + ChatColor.RED + ChatColor.BOLD + "]" + ChatColor.RED + "=========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "Author" + ChatColor.GRAY + ChatColor.ITALIC + " - " + ChatColor.AQUA + ChatColor.ITALIC + "RacerDev");
			((Player) sender).sendMessage(pluginnaamingame +ChatColor.GREEN + "Download" + ChatColor.GRAY + ChatColor.ITALIC + " - http://plugins.example/racer");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "===========[Commands]===========");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "join" + ChatColor.GRAY + ChatColor.ITALIC + " - Join the race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "leave" + ChatColor.GRAY + ChatColor.ITALIC + " - Leave the race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "start" + ChatColor.GRAY + ChatColor.ITALIC + " - Start the race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "list" + ChatColor.GRAY + ChatColor.ITALIC + " - See who are racing");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "setspawn" + ChatColor.GRAY + ChatColor.ITALIC + " - Set the startpoint of the race");
			((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "spawns" + ChatColor.GRAY + ChatColor.ITALIC + " - See how many spawns are set");
		}
		// Only a single argument is dispatched, case-insensitively; other argument counts do
		// nothing and still return true, so Bukkit never shows a usage message.
		if(args.length == 1)
		{
				if(args[0].equalsIgnoreCase("start"))
				{
					// Only the joined list is checked; if it is empty there is nobody to race.
					if(Racedeelnemers2.isEmpty()) {
						((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "There needs to be atleast one racer to start the race!");
					}
					else {
					// A non-null racetimer means a race is running. Only the end of the race, or
					// disabling the plug-in, sets it back to null.
					if(racetimer != null)
					{                  
						((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "The race already started!");
					}
                    else
					{
                        gametimers.goStartTime();
                    }
					}
                }
				else if(args[0].equalsIgnoreCase("leave"))
                {
                    // Leaving works both before and during a race. Removing a racer from the
                    // still-racing list can empty it, and then run() ends the race.
                    if(indetweedelijst(sender))
                    {
                        uitdetweedelijst(sender);
                        if(indelijst(sender))
                        {
                            uitdelijst(sender);
                        }
                        Verstuurbericht(ChatColor.AQUA + sender.getName() + ChatColor.RED + " left the race.");
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "You left the race");
                    }
                    else
                    {
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "You were no part of the race...");
                    }
                }
				else if(args[0].equalsIgnoreCase("join"))
                {
					// Joining is closed while a race runs.
					if(racetimer == null)
					{
                        if(indetweedelijst(sender))
						{
                            ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "You already joined the race!");
                        }
                        else if(AantalSpawns() >= Racedeelnemers2.size() +1)
                        {
                            // The broadcast goes out before the add, so the joining player gets
                            // their own message instead of this one.
                            Verstuurbericht(ChatColor.AQUA + sender.getName() + ChatColor.GREEN + " joined the race!");
                            Racedeelnemers2.add((Player) sender);
                            // Must follow the add, since the spawn is picked by the player's index
                            // in the joined list.
                            TpToASpawn((Player) sender);
                            ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "You joined the race!");
                            if(minimaalaantal == 0)
                            {
                            // The check is for equality, so the start fires when the count reaches
                            // exactly that number.
                            if(Racedeelnemers2.size() == 3)
                            {
                                gametimers.goStartTime();
                            }
                            }
                            else
                            {
                                if(Racedeelnemers2.size() == minimaalaantal)
                                {
                                    gametimers.goStartTime();
                                }
                            }
                        }
                        else
                        {
                           // When no slot is free, zero spawns is reported separately from a full
                           // race.
                           if(AantalSpawns() == 0)
                           {
                               ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "There are no spawns set!");
                           }
                           else
                           {
                            ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "The race is full.");
                           }
                        }
					} else {
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "There is a race going on, you can't join now!");

                    }
                    }
                else if(args[0].equalsIgnoreCase("list"))
                {
                        // Names are listed from the joined list, not the still-racing one.
                        if (!Racedeelnemers2.isEmpty()) {
                         lijst = ChatColor.AQUA + Racedeelnemers2.get(0).getName() + ChatColor.GREEN + ".";
                         lijsts = ChatColor.AQUA + Racedeelnemers2.get(0).getName() + ChatColor.GREEN + ".";

                            if(Racedeelnemers2.size()  != 1)
                            {
                            for (int i = 1; i < Racedeelnemers2.size();i++) {
                               // Each later name is put in front, so joiners A, B, C show as "C,
                               // B, A.": "A." becomes "B, A.", then "C, B, A.".
                               lijsts = ChatColor.AQUA + Racedeelnemers2.get(i).getName() + ChatColor.GREEN + ", " + lijsts;
                                }
                            ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "Race player: " + lijsts);
                               }
                            else
                            {
                                ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "Race player: " + lijst);
                            }
                      } else { ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "Nobody is racing.");
                        }
                }
				else if(args[0].equalsIgnoreCase("setspawn"))
                {
                    // Only operators may add spawns.
                    if(sender.isOp())
                    {
                        double uX = ((Player) sender).getLocation().getX();
                        double uY = ((Player) sender).getLocation().getY();
                        double uZ = ((Player) sender).getLocation().getZ();
                        float uYaw = ((Player) sender).getLocation().getYaw();
                        float uPitch = ((Player) sender).getLocation().getPitch();
                        String Wereld = ((Player) sender).getLocation().getWorld().getName();
                        // The location is kept whole for the in-memory list, while the separate
                        // values are what gets written to the file.
                        locatie = ((Player) sender).getLocation();
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "Spawn point set.");
                        // The confirmation above is sent before setSpawn saves, so it appears even
                        // if saving then fails.
                        setSpawn(locatie,uX,uY,uZ,uYaw, uPitch,Wereld,sender);
                    }
                    else {
                       ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "Only OP's can set the spawnpoint.");
                    }
                }
				else if(args[0].equalsIgnoreCase("spawns"))
                {
                    // Counts the spawns loaded at enable plus any added this session.
                    int aantal = AantalSpawns();
                    if(aantal == 0)
                    {
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "There are no spawns set.");
                    }
                    else if(aantal == 1)
                    {
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "There is only 1 spawn set.");
                    }
                    else
                    {
                        ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "There are " + aantal + " spawns set.");
                    }
                }
                else
				{
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "=========" + ChatColor.BOLD +  "[" + ChatColor.YELLOW + ChatColor.BOLD + "Race Plugin" + ChatColor.RED + ChatColor.BOLD + "]" + ChatColor.RED + "=========");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "Author" + ChatColor.GRAY + ChatColor.ITALIC + " - " + ChatColor.AQUA + ChatColor.ITALIC + "RacerDev");
                    ((Player) sender).sendMessage(pluginnaamingame +ChatColor.GREEN + "Download" + ChatColor.GRAY + ChatColor.ITALIC + " - http://plugins.example/racer");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.RED + "===========[Commands]===========");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "join" + ChatColor.GRAY + ChatColor.ITALIC + " - Join the race");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "leave" + ChatColor.GRAY + ChatColor.ITALIC + " - Leave the race");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "start" + ChatColor.GRAY + ChatColor.ITALIC + " - Start the race");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "list" + ChatColor.GRAY + ChatColor.ITALIC + " - See who are racing");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "setspawn" + ChatColor.GRAY + ChatColor.ITALIC + " - Set the startpoint of the race");
                    ((Player) sender).sendMessage(pluginnaamingame + ChatColor.GREEN + "/race " + ChatColor.YELLOW + ChatColor.ITALIC + "spawns" + ChatColor.GRAY + ChatColor.ITALIC + " - See how many spawns are set");
                }
			}
		return true;
	}

    /**
     * Runs on its own thread, started by StartGame.
     */
    public void run(){
    // The loop exits at the break once everyone has finished, also after the 600-second cutoff
    // below, or when disabling the plug-in sets racetimer to null.
    while(racetimer != null) {
        // An empty still-racing list means every racer finished or left, or was dropped by the
        // cutoff below.
        if(Racedeelnemers.isEmpty())
        {
        // The end of the race runs on the server's main thread, as do joins, leaves and finishes.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
        // naam and tijd hold the first finisher, set in finishen; nobody has won if nobody finished.
        if(winnaar)
        {
        // Sent before the joined list is cleared, so all joined players still receive it.
        Verstuurbericht(ChatColor.GREEN + "The race has ended! " + ChatColor.AQUA + naam + ChatColor.GREEN + " has won the race!");
        Verstuurbericht(ChatColor.GREEN + "With the time: " + ChatColor.AQUA + tijd + ChatColor.GREEN + " seconds!");
        }
        Racedeelnemers2.clear();
        // Clearing racetimer lets players join again; this loop ends at the break.
        racetimer = null;
        });
        // The thread exits here without waiting for the scheduled task.
        break;
        }
        else if(nummer > 600)
        {
            // Past about 600 seconds, the remaining racers are dropped on the main thread. A later
            // pass sees an empty list and ends the race with the current winner.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, Racedeelnemers::clear);
        }



    // The counter moves by a fixed step, not by the measured time, so any delay beyond the 10 ms
    // sleep makes it lag behind real time.
    nummer = nummer + 0.01;
    try{
        // The interrupt exception is ignored and the loop goes on.
        Thread.sleep(10);
        }catch(Exception e){}
    }
    }
    /**
     * Messages go only to joined players, not to the whole server.
     */
    public void Verstuurbericht(String s)
    {
        for(int i = 0; i < Racedeelnemers2.size();i++) {
            Racedeelnemers2.get(i).sendMessage(pluginnaamingame + s);
        }
    }
    
    /**
     * True when nobody has joined.
     */
    public boolean isdelijstleeg()
    {
        if(Racedeelnemers2.isEmpty())
        {
           return true; 
        }
        return false;
    }
    
    public boolean indelijst(CommandSender sender)
    {
        // Scans the still-racing list and returns true at the first entry whose getName() is ==
        // the sender's.
        for(int i = 0; i < Racedeelnemers.size();i++) {
            if(Racedeelnemers.get(i).getName() == sender.getName())
            {
              return true;
            }
        }
        return false;
    }

    public boolean indetweedelijst(CommandSender sender)
    {
        // Same scan as indelijst, over the joined list.
        for(int i = 0; i < Racedeelnemers2.size();i++) {
            if(Racedeelnemers2.get(i).getName() == sender.getName())
            {
              return true;
            }
        }
        return false;
    }
    
    public void uitdelijst(CommandSender sender)
    {
        // Removes the matching entries from the still-racing list; this removal is what lets run()
        // see the race is over.
        for(int i = 0; i < Racedeelnemers.size();i++) {
            if(Racedeelnemers.get(i).getName() == sender.getName())
            {
              Racedeelnemers.remove(i);
            }
        } 
    }
    
    public void uitdetweedelijst(CommandSender sender)
    {
        // Same removal as uitdelijst, over the joined list, which frees a spawn slot.
        for(int i = 0; i < Racedeelnemers2.size();i++) {
            if(Racedeelnemers2.get(i).getName() == sender.getName())
            {
              Racedeelnemers2.remove(i);
            }
        }
    }


    
    public static double round(double value, int places) {
    // A negative scale is refused.
    if (places < 0) throw new IllegalArgumentException();
 
    // Uses the double's exact binary value, then rounds half-up to the given number of decimals:
    // round(3.14159, 3) gives 3.142.
    BigDecimal bd = new BigDecimal(value);
    bd = bd.setScale(places, RoundingMode.HALF_UP);
    return bd.doubleValue();
}
    
public void setSpawn(Location locatie,double x,double y,double z,float yaw, float pitch, String world, CommandSender sender)
{
try {
 // Keys are numbered from 1, one past the count known so far: with 2 spawns, the new one is saved
 // under spawn3.*, keeping the numbering with no gaps, as readSpawns needs.
 aantalspawnpunten = Spawnpunten.size() + 1;
 spawnConfig.set("spawn" + aantalspawnpunten + ".x", x);
 spawnConfig.set("spawn" + aantalspawnpunten + ".y", y);
 spawnConfig.set("spawn" + aantalspawnpunten + ".z", z);
 spawnConfig.set("spawn" + aantalspawnpunten + ".yaw", yaw);
 spawnConfig.set("spawn" + aantalspawnpunten + ".pitch", pitch);
 spawnConfig.set("spawn" + aantalspawnpunten + ".world", world);


 // Saving comes before the add, so if the save throws, the spawn is not added to the in-memory
 // list, though spawnConfig already holds the new values.
 spawnConfig.save(spawnFile);
 Spawnpunten.add(locatie);
 
 } catch (Exception ex) {
    ex.printStackTrace();
 }
}

public void readSpawns()
{

 // Reads spawn1, spawn2, ... until a missing entry makes the world lookup throw
 try {
    int i = 1;
    while(true)
    {
        // The static spawn fields are only scratch space for building each Location.
        spawnX = spawnConfig.getDouble("spawn" + i + ".x");
        spawnY = spawnConfig.getDouble("spawn" + i + ".y");
        spawnZ = spawnConfig.getDouble("spawn" + i + ".z");
       spawnYaw =  (float) spawnConfig.getDouble("spawn" + i + ".yaw");
       spawnPitch =  (float) spawnConfig.getDouble("spawn" + i + ".pitch");
       spawnWorld = Bukkit.getServer().getWorld(spawnConfig.getString("spawn" + i + ".world"));
         Spawnpunten.add(new Location(spawnWorld, spawnX, spawnY, spawnZ, spawnYaw, spawnPitch));
    
    // A world name the server doesn't know gives a null world without a throw, so that spawn is
    // still added and the loop goes on.
    i++;
    }
   }
    catch(Exception e)
    {
        
    }
}

    public void LoadConfig()
    {
       readSpawns();
        // Reads the finish block material by name from the config.
        materiaal = Material.getMaterial(configConfig.getString("finishblock"));

        // Countdown length from the config; getInt gives 0 when the key is missing.
        starttijd = configConfig.getInt("countdowntime");

        minimaalaantal = configConfig.getInt("auto-startsplayers");
    }

    public void TpToASpawn(Player player)
    {
        // The nth joiner gets the nth spawn; the capacity check in join keeps this index within
        // Spawnpunten.
        int spawnnummer =Racedeelnemers2.indexOf(player);

        player.teleport(Spawnpunten.get(spawnnummer));
    }

    public void finishen(Player speler)
    {
        // Finishing only counts while the timer thread runs.
        if(racetimer != null)
        {
            // A player who has already finished is no longer in the still-racing list, so this
            // also rejects a second finish.
            if(indelijst(speler))
            {
                // The decimal places are the digit count of the whole seconds plus one: 7.5 s
                // gives "7" and 2 places, 123.45 s gives "123" and 4 places. This trims the drift
                // that repeated 0.01 additions leave in nummer.
                String nummertijd = "" + (int) nummer;
                int nummertijdelijk = nummertijd.length();

                nummeraf = round(nummer,nummertijdelijk+1);

                for(int i = 0; i < Racedeelnemers2.size();i++) {

                    Racedeelnemers2.get(i).sendMessage(pluginnaamingame + ChatColor.AQUA + speler.getName() + ChatColor.GREEN + " finished after " + ChatColor.AQUA + nummeraf + ChatColor.GREEN + " seconds!");
                }
                // Only the first finisher becomes the winner that run() announces.
                if(winnaar == false)
                {
                naam = speler.getName();
                tijd = nummeraf;
                winnaar = true;
                }
                // Last, so the race thread sees the race end only once the winner is set.
                uitdelijst(speler);
            }
            else
            {
                speler.sendMessage(pluginnaamingame + ChatColor.RED + "You already finished!");
            }
        }
        else
        {
            speler.sendMessage(pluginnaamingame + ChatColor.RED + "There is no ongoing race!");
        }
    }

    /**
     * Copies every joined player into the still-racing list, starts the timer thread, and resets
     * the time and winner for this race.
     */
    public void StartGame()
    {
        // Only players who joined by this point take part.
        Racedeelnemers.addAll(Racedeelnemers2);
        racetimer=new Thread(this);
        racetimer.start();
        Verstuurbericht(ChatColor.GREEN + "GO!");
        // The clock restarts at zero, so finish times count from GO.
        nummer = 0;
        naam = "";
        winnaar = false;
    }

    public int AantalSpawns()
    {
       // Join uses this count as the race's capacity.
       return Spawnpunten.size();
    }
}
