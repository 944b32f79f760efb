/*
 * Holds the stop symbol that ScheduleResultInternal carries and
 * LiveScheduleResult.fromScheduleResult reads as the bollard string.
 */
package eu.sydeto.data.live;

public class Bollard {

    public String symbol;

    public Bollard() {

    }

    public Bollard(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "Bollard{" +
                "symbol='" + symbol + '\'' +
                '}';
    }
}
