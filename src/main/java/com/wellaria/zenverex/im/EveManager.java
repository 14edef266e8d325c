/*
 * Process-wide singleton storing an int set through setCurrentEve; isRelease reports whether it
 * equals 3. Until set, the value is 0, so isRelease is false.
 */
package com.wellaria.zenverex.im;

public class EveManager {

    private static volatile EveManager instance;
    private int currentEve;

    private EveManager(){};

    public static EveManager getInstance(){
        if (instance == null){
            synchronized (EveManager.class){
                if (instance == null){
                    instance = new EveManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentEve(int eve){
        currentEve = eve;
     }

    public boolean isRelease(){
       return currentEve == 3;
    }
}
