/*
 * Holds one process-wide HllPayInfo in a lazily created singleton and passes each new value on to
 * registered java.util.Observer instances. Updates go through only while the open flag is true;
 * when it is closed, setData neither stores nor notifies.
 */
package com.wellaria.zenverex.hllpaykit.observer;

import java.util.Observable;

public class CheckCounterObservable extends Observable {
    private CheckCounterObservable(){}
    public void setOpen(boolean open){
        this.open=open;
    }
    private static CheckCounterObservable instance;
    public static CheckCounterObservable getInstance(){
        if(null==instance){
            synchronized (CheckCounterObservable.class){
                if(null==instance){
                    instance=new CheckCounterObservable();
                }
            }
        }
        return instance;
    }
    private HllPayInfo mPayInfo;
    private boolean open=true;
    public void setData(HllPayInfo payInfo){
        if(open){
            mPayInfo =payInfo;
            // setChanged must come before notifyObservers, or Observable skips the notification.
            setChanged();
            notifyObservers();
        }
    }

    public HllPayInfo getData(){
        return mPayInfo;
    }
}
