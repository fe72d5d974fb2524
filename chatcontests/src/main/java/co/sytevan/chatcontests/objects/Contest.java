/*
 * Holds the data for one contest: question and answer text, a list of Prize entries and a prize
 * pool string. It has getters only, so the values cannot be changed through this class once built.
 */
package co.sytevan.chatcontests.objects;

import java.util.List;

public class Contest {

    private String question;
    private String answer;
    private List<Prize> prizes;
    private String prizePool;

    /**
     * Leaves all four fields null until they are set.
     */
    public Contest() {}

    /**
     * Leaves prizePool null, so getPrizePool returns null for contests built this way.
     */
    public Contest(String question, String answer, List<Prize> prizes) {
        this.question = question;
        this.answer = answer;
        this.prizes = prizes;
    }

    public Contest(String question, String answer, List<Prize> prizes, String prizePool) {
        this.question = question;
        this.answer = answer;
        this.prizes = prizes;
        this.prizePool = prizePool;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public List<Prize> getPrizes() {
        return prizes;
    }

    public String getPrizePool() {
        return prizePool;
    }

}
