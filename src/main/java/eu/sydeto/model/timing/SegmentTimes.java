package eu.sydeto.model.timing;

/**
 * Supports the "peka" calculation for the gradual departure calculation of stations.
 */
public class SegmentTimes {

    private final int[] weights;

    /**
     * Expects comma-separated integers, such as "3,2,4". Null or empty gives no weights, and a
     * non-numeric part throws NumberFormatException.
     */
    public SegmentTimes(String value) {
        if (value == null || value.isEmpty()) {
            weights = new int[0];
        } else {
            String[] weightStrings = value.split(",");
            weights = new int[weightStrings.length];
            for (int i = 0; i < weights.length; i++) {
                weights[i] = Integer.parseInt(weightStrings[i]);
            }
        }
    }

    public boolean hasWeights() {
        return weights.length > 0;
    }

    /**
     * @param firstStationIndex   index of the first station
     * @param stationStopsStrings array of station stops strings
     * @param factor              how much to shorten
     * @return array of gradual deltas for the stations
     * @throws Exception when no peka is available
     */
    public int[] computeTimes(int firstStationIndex,
                              String[] stationStopsStrings, double factor) throws Exception {
        if (!hasWeights()) {
            throw new Exception("Peka is not available.");
        }
        // The factor shortens each segment: 0.25 keeps 75% of every weight.
        double weightFactor = 1d - factor;
        int[] times = new int[stationStopsStrings.length];
        int nextWeightIndex = 0;
        // Entries before firstStationIndex stay 0, so the run starts from 0 there.
        for (int i = firstStationIndex; i < times.length; i++) {
            int time;
            int previousTime = i == 0 ? 0 : times[i - 1];
            int weight;
            // A repeated stop uses no weight, so it does not advance nextWeightIndex.
            if (i > 0 && stationStopsStrings[i].equals(stationStopsStrings[i - 1])) {
                // same stop as the previous one: no extra time
                weight = 0;
            } else {
                // Once the weights run out, the last weight is reused for every further segment.
                if (nextWeightIndex < this.weights.length) {
                    weight = this.weights[nextWeightIndex];
                    nextWeightIndex++;
                } else {
                    weight = this.weights[this.weights.length - 1];
                }
            }
            // The cast truncates at every step, so fractions are lost. With weights 3,3 and factor
            // 0.5 the times are 1, then 2.
            time = (int) (previousTime + weight * weightFactor);
            times[i] = time;
        }
        return times;
    }
}
