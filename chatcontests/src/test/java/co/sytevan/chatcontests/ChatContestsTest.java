/*
 * Starts ChatContests on a new Server in a temporary folder, drives it with console lines, then
 * checks the plugin's state or counts the printed lines that contain some text. Each start clears
 * the output and replaces server and console. Files in the folder survive, so a second start or a
 * reload reads what the first start or the test wrote there. Tests write files before starting
 * when the plugin must read them on enable.
 */
package co.sytevan.chatcontests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.sytevan.chatcontests.objects.Contest;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/**
 * Runs the plugin on the stand-in server, driven by console lines as an admin would.
 */
class ChatContestsTest {
    private static final String QUESTION = "A new contest has started";

    /**
     * Synchronized because lines can come from other threads, as in the update test, which polls
     * for a line printed after a check that runs off the test's thread.
     */
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private Server server;
    private Console console;

    @TempDir
    Path folder;

    private ChatContests start() throws Exception {
        this.output.clear();
        // The Server constructor also sets Bukkit's static server, so after a second start
        // Bukkit.getServer returns the newest one.
        this.server = new Server(this.folder.toFile(), this.output::add);
        this.console = new Console(this.server);
        // The plugin.yml and classes come from the test's own class path, not from a jar, and the
        // plugin is enabled before this returns.
        return (ChatContests) this.server.loadPlugin(getClass().getClassLoader());
    }

    private void run(String... lines) {
        for (String line : lines) {
            this.console.run(line);
        }
    }

    /**
     * Matches lines that contain the text, so a prefix such as "[to Bob]" counts every message
     * sent to Bob.
     */
    private long count(String text) {
        return this.output.stream().filter(line -> line.contains(text)).count();
    }

    private void write(String name, String text) throws Exception {
        File file = this.folder.resolve("plugins/ChatContests/" + name).toFile();
        // The folder may not exist yet when a file is written before the first start.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reduces each contest to "question=answer prizeCount" so two loads can be compared as equal
     * lists of strings.
     */
    private static List<String> describe(List<Contest> contests) {
        return contests.stream().map(c -> c.getQuestion() + "=" + c.getAnswer() + " " + c.getPrizes().size())
                .collect(Collectors.toList());
    }

    @Test
    void firstStartWritesDefaultsThatASecondStartReadsBack() throws Exception {
        ChatContests plugin = start();
        for (String name : new String[] {"config.yml", "contests.json", "prizePools.json"}) {
            assertTrue(this.folder.resolve("plugins/ChatContests/" + name).toFile().isFile(), name);
        }
        List<String> contests = describe(plugin.getContests());
        assertEquals(4, contests.size());
        assertEquals(1, plugin.getPrizePools().get("default").size());
        assertEquals(300, plugin.getConfigHandler().getInterval());

        // Reads the three files that the first start wrote into the same folder.
        ChatContests again = start();
        assertEquals(contests, describe(again.getContests()));
        assertEquals("give {player} minecraft:gold_ingot 1", again.getPrizePools().get("default").get(0).getOption());
        assertTrue(plugin.isEnabled() && again.isEnabled());
    }

    @Test
    void questionComesEveryIntervalOnlyWithSomebodyOnline() throws Exception {
        start();
        // The default interval is 300, so the next question after the first 301 falls between 599
        // and 601, which the two later waits straddle.
        run("wait 301");
        assertEquals(0, count(QUESTION));
        run("join Alice", "wait 298");
        assertEquals(0, count(QUESTION));
        run("wait 2");
        assertEquals(1, count(QUESTION));
    }

    @Test
    void adminsTriggerClearAndReload() throws Exception {
        ChatContests plugin = start();
        // Bob has no permission, and the unknown subcommand from the console gets the usage line
        // from plugin.yml.
        run("join Bob", "chat Bob /chatcontests trigger", "chatcontests nonsense");
        assertEquals(1, count("[to Bob] You don't have permission"));
        assertEquals(1, count("[to CONSOLE] /chatcontests trigger|reload|clear"));
        assertEquals(0, count(QUESTION));

        run("join Admin op", "chat Admin /chatcontests trigger");
        assertEquals(1, count(QUESTION));
        run("chatcontests clear");
        assertEquals(null, plugin.getCurrentContest());

        write("contests.json", "[{\"question\":\"Capital of France?\",\"answer\":\"Paris\",\"prizes\":[],\"prizePool\":\"\"}]");
        // The new message is only the question, so the count below finds the question line itself.
        write("config.yml", "interval: 10\nnewContestMessage: ['{question}']\n");
        run("chatcontests reload", "wait 10");
        assertEquals(1, plugin.getContests().size());
        assertEquals(1, count("Capital of France?"));
    }

    @Test
    void firstRightAnswerWinsTheContestsAndThePoolsPrizes() throws Exception {
        write("contests.json", "[{\"question\":\"1+1?\",\"answer\":\"Two\",\"prizePool\":\"default\","
                + "\"prizes\":[{\"action\":\"command\",\"option\":\"say {player} won\"}]}]");
        start();
        // A wrong answer prints nothing with "won".
        run("join Alice", "join Bob", "chatcontests trigger", "chat Alice three");
        assertEquals(0, count("won"));
        // Both answers arrive before the main thread runs the win
        this.server.chat(this.server.getPlayer("Alice"), "tWO");
        this.server.chat(this.server.getPlayer("Bob"), "two");
        // Runs the tasks the chat listener queued; Alice's task wins first, so Bob's finds another
        // contest and does nothing.
        this.server.getScheduler().tick();
        assertEquals(1, count("Alice answered first and won!"));
        assertEquals(1, count("ran: say Alice won"));
        // The pool prize is not a plugin command, so the server prints it as "ran:" with {player}
        // filled in.
        assertEquals(1, count("ran: give Alice minecraft:gold_ingot 1"));
        assertEquals(0, count("Bob answered"));

        // An answer written as a number is typed as its digits
        write("contests.json", "[{\"question\":\"2+2?\",\"answer\":4,\"prizes\":[],\"prizePool\":\"\"}]");
        // The wait lets the queued win run.
        run("chatcontests reload", "chatcontests trigger", "chat Bob 4", "wait 1");
        assertEquals(1, count("Bob answered first and won!"));
    }

    @Test
    void completesTheFirstArgumentOnly() throws Exception {
        start();
        // Each tab line adds one output line with its completions joined by spaces. The trailing
        // space gives an empty typed word because the server splits with limit -1.
        run("join Alice", "tab Alice /chatcontests r", "tab Alice /chatcontests ", "tab Alice /chatcontests CL",
                "tab Alice /chatcontests reload ");
        int last = this.output.size();
        assertEquals("reload", this.output.get(last - 4));
        assertEquals("trigger reload clear", this.output.get(last - 3));
        assertEquals("clear", this.output.get(last - 2));
        assertEquals("", this.output.get(last - 1));
    }

    @Test
    void adminsWhoJoinAreToldOfANewerVersion() throws Exception {
        // An array lets the handler read the version that the loop below changes.
        String[] version = {"2.1"};
        // Port 0 lets the system pick a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = version[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String property = System.getProperty("chatcontests.updateUrl");
        // The checker appends the resource id to this address, and the "/" context answers every
        // path.
        System.setProperty("chatcontests.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            ChatContests plugin = start();
            // Waits at most 100 × 50 ms = 5 s for the check that started on enable.
            for (int i = 0; i < 100 && count("Please update to 2.1") == 0; i++) {
                Thread.sleep(50);
            }
            run("join Admin op", "join Bob");
            assertEquals(1, count("[to Admin] Contests | You're running an older version"));
            assertEquals(0, count("[to Bob]"));

            // Against version 2.0: 2.0 is equal; in 2.0.1 the third part 1 beats a missing 0; 10
            // beats 2; 1.10 loses at the first part, 1 < 2.
            String[][] cases = {{"2.0", "false"}, {"2.0.1", "true"}, {"10", "true"}, {"1.10", "false"}};
            for (String[] check : cases) {
                version[0] = check[0];
                assertEquals(Boolean.parseBoolean(check[1]),
                        UpdateChecker.init(plugin, 70584).requestUpdateCheck().get().requiresUpdate(), check[0]);
            }
            http.stop(0);
            // With the server stopped, the request fails and gives a result that needs no update.
            assertFalse(UpdateChecker.init(plugin, 70584).requestUpdateCheck().get().requiresUpdate());
        } finally {
            http.stop(0);
            System.setProperty("chatcontests.updateUrl", property);
        }
    }

    @Test
    void metricsLogTheChartsEveryHalfHour() throws Exception {
        start();
        // Nothing is logged at 1799; the first charts appear at 1800.
        run("wait 1799");
        assertEquals(0, count("Metrics"));
        run("wait 1");
        // These numbers come from the default files written on the first start.
        assertEquals(1, count("[ChatContests] Metrics total_questions: 4"));
        assertEquals(1, count("[ChatContests] Metrics total_prize_pools: 1"));
        assertEquals(1, count("[ChatContests] Metrics total_prizes: 3"));
    }

    @Test
    void noContestsMeansNoQuestion() throws Exception {
        // The second file's first contest lacks its prizePool, so no type fits it
        for (String contests : new String[] {"[]", "[{\"question\":\"Q\",\"answer\":\"A\",\"prizes\":[]}]"}) {
            write("contests.json", contests);
            // The plugin stays enabled, yet neither a trigger nor a full interval shows a
            // question.
            assertTrue(start().isEnabled());
            run("join Alice", "chatcontests trigger", "wait 300");
            assertEquals(0, count(QUESTION));
        }
    }

    @Test
    void contestsThatAreNotAnArrayDisableThePlugin() throws Exception {
        write("contests.json", "{}");
        // A JSON object where an array is expected makes the plugin disable itself, which logs its
        // name and version.
        assertFalse(start().isEnabled());
        assertEquals(1, count("[ChatContests] Disabling ChatContests v2.0"));
    }
}
