/*
 * Counts down to a game start on its own thread, announcing remaining seconds through the plugin.
 * goStartTime seeds the static StartTime counter and starts a thread on run, which ticks once per
 * second until the plugin's list is empty or zero is reached, then schedules StartGame.
 */
package me.Tellenor.Racer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class GameTimers implements Runnable {

    private Racer plugin;

    public static int StartTime = 0;
    public static int GameTimeID;
    /**
     * Setting this to null ends the run loop, and volatile makes that change visible across
     * threads.
     */
    public volatile Thread aftellen;

    public GameTimers(Racer plugin)
    {
        this.plugin = plugin;
    }

    public void goStartTime()
    {
        // One extra second because the countdown decrements before announcing
        if(plugin.starttijd != 0)
        {
            StartTime = plugin.starttijd+1;
            aftellen = new Thread(this);
            aftellen.start();
        }
        else if(plugin.starttijd == 0) {
            // A zero starttijd falls back to starttijdkopie.
            StartTime = plugin.starttijdkopie+1;
            aftellen = new Thread(this);
            aftellen.start();
        }
    }

    public void run() {

        while(aftellen != null)
        {
            if(plugin.isdelijstleeg())
            {
                aftellen = null;
                // This skips the countdown step, so the loop condition ends the thread without
                // starting the game.
                continue;
            }
            // With starttijd 20, StartTime starts at 21 and reads 20 here with no message, then
            // announces 15 and each second from 10 down to 1.
            StartTime--;
            if(StartTime == 60)
            {
                plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... 60 seconds.");
            }
            else if(StartTime == 45)
            {
                plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... 45 seconds.");

            }
            else if(StartTime == 30)
            {
                plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... 30 seconds.");

            }
            else if(StartTime == 15)
            {
                plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... 15 seconds.");

            }
            else if((StartTime < 11) && (StartTime > 0))
            {
                plugin.Verstuurbericht(ChatColor.GREEN + "Game starting in... " + StartTime + " seconds.");

            }
            else if(StartTime == 0)
            {
                aftellen = null;
                // The game starts on the server's main thread.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, plugin::StartGame);
            }
            try {
                Thread.sleep(1000);
            } catch(Exception e) {}
        }
    }
}
