/*
 * Supplies the starter contests and prizes that ConfigHandler writes to the JSON files, and loads,
 * when those files are missing.
 */
package co.sytevan.chatcontests.config;

import co.sytevan.chatcontests.objects.Contest;
import co.sytevan.chatcontests.objects.Prize;
import co.sytevan.chatcontests.objects.PrizeAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConfigDefaults {
    public static List<Contest> getDefaultContests() {
        List<Prize> defaultPrizes = getDefaultPrizes();
        // The first two contests have no prizes of their own and draw from the default pool, while
        // the last two share one prize list.
        return Arrays.asList(new Contest("What's 1+1?", "2", Collections.emptyList(), "default"),
                new Contest("What's 2 squared?", "4", Collections.emptyList(), "default"),
                new Contest("What block is at the bottom of the world?", "bedrock", defaultPrizes),
                new Contest("What mob drops music discs?", "creeper", defaultPrizes)
        );
    }

    public static List<Prize> getDefaultPrizes() {
        return Collections.singletonList(new Prize(PrizeAction.COMMAND, "give {player} minecraft:gold_ingot 1"));
    }
}
