/*
 * Pairs a PrizeAction with the option string it acts on; the empty constructor leaves both null.
 */
package co.sytevan.chatcontests.objects;

public class Prize {

    private PrizeAction action;
    private String option;

    public Prize() {}

    public Prize(PrizeAction action, String option) {
        this.action = action;
        this.option = option;
    }

    public PrizeAction getAction() {
        return action;
    }

    public String getOption() {
        return option;
    }

}
