package com.wellaria.zenverex.hllpaykit.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class CheckCounterObservableTest {

    @Test
    public void choiceReachesObserversOnlyWhileOpen() {
        CheckCounterObservable observable = CheckCounterObservable.getInstance();
        List<Object> seen = new ArrayList<>();
        Observer observer = (o, arg) -> seen.add(((CheckCounterObservable) o).getData());
        observable.addObserver(observer);
        try {
            HllPayInfo first = new HllPayInfo(203, false, 1);
            observable.setData(first);
            observable.setOpen(false);
            observable.setData(new HllPayInfo(113, true, 1));
            observable.setOpen(true);

            assertEquals(1, seen.size());
            assertSame(first, observable.getData());
        } finally {
            observable.deleteObserver(observer);
        }
    }
}
