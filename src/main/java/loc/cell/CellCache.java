/*
 * Holds one cached cell reading with two timestamps: isNeedGetFromSystem asks for a fresh system
 * fetch once more than 30 seconds pass since fetchTime, and isNeedUseThisCell accepts the cached
 * cell only within 10 seconds of cacheTime; reset2 zeroes both, so the next checks force a fetch.
 */
package loc.cell;

public class CellCache {
    public long fetchTime;
    public boolean inUse;
    public CellInfo cell;
    public String cellId;
    public long cacheTime;

    public boolean isNeedGetFromSystem() {
        boolean result;
        result = System.currentTimeMillis() - fetchTime > 30000L;

        if (AppConfig.isDebug) {
            DebugLogger.log("TxSystemCell", "isNeedGetFromSystem, " + result);
        }

        return result;
    }

    public boolean isNeedUseThisCell() {
        boolean result;
        result = (cell != null) && (System.currentTimeMillis() - cacheTime < 10000L);

        if (AppConfig.isDebug) {
            DebugLogger.log("TxSystemCell", "isNeedUseThisCell, " + result + ", if use cach: " + cell);
        }
        return result;
    }

    public void reset2() {
        fetchTime = 0;
        inUse = false;
        cell = null;
        cacheTime = 0;

        if (AppConfig.isDebug) {
            DebugLogger.log("TxSystemCell", "reset()");
        }
    }
}
