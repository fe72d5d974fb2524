// Stand-in for the Bukkit server (stubs/bukkit): the host's console, which starts the server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Starts a server in the current folder with the jars in its plugins/, then runs standard input
 * a line at a time, with one tick after each line.
 */
public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        server.loadPlugins();
        Console console = new Console(server);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = reader.readLine()) != null && console.run(line)) {
            // each line has run
        }
    }

    // Runs one line; false for stop
    public boolean run(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join":
                this.server.join(new Player(this.server, words[1], words.length > 2 && words[2].equals("op")));
                break;
            case "chat":
                this.server.chat(this.server.getPlayer(words[1]), words[2]);
                break;
            case "tab":
                this.server.print(String.join(" ", this.server.tabComplete(this.server.getPlayer(words[1]), words[2])));
                break;
            case "wait":
                for (int i = 0; i < Integer.parseInt(words[1]) * 20; i++) {
                    this.server.getScheduler().tick();
                }
                break;
            case "stop":
                return false;
            default:
                this.server.dispatchCommand(this.server.getConsoleSender(), line);
        }
        this.server.getScheduler().tick();
        return true;
    }
}
