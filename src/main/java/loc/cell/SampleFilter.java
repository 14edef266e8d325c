/*
 * Derives an on/off state from signal samples: each call with five or more samples averages the
 * five largest, widens the running min and max with that mean, and tests it against their
 * midpoint; one lazily made shared instance keeps this across calls.
 */
package loc.cell;

import java.util.Arrays;
import java.util.List;

public class SampleFilter  {

    public static volatile loc.cell.SampleFilter instance;

    public static loc.cell.SampleFilter getInstance() {
        if (null == instance) {
            synchronized (loc.cell.SampleFilter.class) {
                if (null == instance) {
                    instance = new loc.cell.SampleFilter();
                }
            }
        }
        return instance;
    }

    public float min;
    public float max;
    public float current;
    public boolean state;

    public SampleFilter() {
        current = 0;
        max = 0;
        min = 100;
        state = false;
    }

    public boolean updateState(List<Float> list, int sampleLimit) {
        // Under five samples the last state is returned as is.
        if (list.size() >= 5) {
            float[] var = new float[list.size()];
            for (int i = 0; i < var.length; i++) {
                float val = 0;
                Float item = list.get(i);
                // Null samples count as 0.
                if(null != item){
                    val = item;
                }
                var[i] = val;
            }
            Arrays.sort(var);


            // mean of the five largest samples
            float mean = 0;
            float[] mTempStrengthList = new float[5];

            // The array is sorted ascending, so these are the five largest; samples
            // 10,20,25,27,28,30 give mean 26.
            for(int i = 0; i < 5; i++){
                mTempStrengthList[i] = var[var.length - 1 - i];
                mean += mTempStrengthList[i];
            }


            mean /= 5;

            if (max < mean) {
                max = mean;
            }
            if (min > mean) {
                min = mean;
            }
            current = mean;


            if (mean - mean > 2) {
                state = false;
            }
            // With min 20 and max 30 the midpoint is 25: above it the state turns on, under 22 it
            // turns off, and between the two it keeps its value.
            if (current > (max + min) / 2) {
                state = true;
            } else if (current < 22) {
                state = false;
            }


            return state;

        }
        else {
            return state;
        }
    }

}
