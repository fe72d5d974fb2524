// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * An online player. An op holds every permission, any other player none.
 */
public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.op;
    }

    @Override
    public void sendMessage(String message) {
        this.server.print("[to " + this.name + "] " + message);
    }
}
