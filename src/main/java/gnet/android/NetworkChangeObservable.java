/*
 * Holds the process-wide current network connection type, fed by a NetworkChangeNotifierAutoDetect
 * that is created on a background handler thread. init posts the detector setup to that thread.
 * addObserver waits briefly for the setup, registers the observer and, if the detector exists,
 * pushes the current type to it right away. Later type changes from the detector are mapped to
 * ConnectionType, cached in connectionType and sent to every registered observer. The latch and
 * the initialized flag coordinate the two threads.
 */
package gnet.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * See {@link ConnectionType}
 */
final class NetworkChangeObservable {

  private volatile boolean initialized = false;
  private final CountDownLatch initLatch = new CountDownLatch(1);
  /**
   * Copy-on-write lets notifyObservers iterate on the detector's callback thread while addObserver
   * adds from another thread.
   */
  private final List<ConnectionTypeObserver> observers = new CopyOnWriteArrayList<>();
  private volatile NetworkChangeNotifierAutoDetect autoDetect = null;
  private volatile ConnectionType connectionType = ConnectionType.CONNECTION_UNKNOWN;

  private NetworkChangeObservable() {

  }

  public static NetworkChangeObservable getInstance() {
    // The holder class defers creating the instance until the first call, and class initialization
    // makes that creation happen once.
    return Holder.INSTANCE;
  }

  void init(final Context context) {
    // Network detection runs asynchronously on its own thread.
    final HandlerThread initThread =
            new HandlerThread("NetworkChangeObservable-init" + "-thread");
    initThread.start();

    new Handler(initThread.getLooper()).post(() -> runInit(context));
  }

  private void runInit(Context context) {
    initDetector(context);
  }

  private void initDetector(Context context) {
    // A repeated run of this setup returns here without building a second detector.
    if (initialized) {
      return;
    }

    try {
      NetworkChangeNotifierAutoDetect.ContextUtils.initApplicationContext(context);
      autoDetect = new NetworkChangeNotifierAutoDetect(
              new NetworkChangeNotifierAutoDetect.Observer() {

                @Override
                public void onConnectionTypeChanged(int newConnectionType) {
                  ConnectionType newConnType = connectionTypeFromCronet(newConnectionType);
                  GNetLog.debug("NetworkChangeObservable", "onConnectionTypeChanged, newConnectionType:%s",
                          newConnType);
                  // The assignment caches the new type before observers hear of it, so
                  // getConnectionType agrees with what they receive.
                  notifyObservers(connectionType = newConnType);
                }

                @Override
                public void onConnectionSubtypeChanged(int i) {

                }

                @Override
                public void onNetworkConnect(long l, int i) {

                }

                @Override
                public void onNetworkSoonToDisconnect(long l) {

                }

                @Override
                public void onNetworkDisconnect(long l) {

                }

                @Override
                public void onNetworkListChanged(long[] longs) {

                }
              },
              new NetworkChangeNotifierAutoDetect.RegistrationPolicyAlwaysRegister());
    } finally {
      // Setting the flag and releasing the latch in finally means a detector constructor that
      // throws still ends the wait in addObserver; autoDetect then stays null and no initial type
      // is pushed.
      initialized = true;
      initLatch.countDown();
    }
  }

  private ConnectionType currentConnectionType() {
    // Only called from addObserver, after it has checked that autoDetect is not null.
    assert autoDetect != null;
    return connectionTypeFromCronet(autoDetect.getNetworkState().getConnectionType());
  }

  public ConnectionType getConnectionType() {
    return connectionType;
  }

  void addObserver(ConnectionTypeObserver observer) {
    boolean stuckOver30 = false;
    try {
      // Waits at most 30 ms. On timeout or interrupt the observer is still added, and it then
      // learns the type only from the next change event.
      stuckOver30 = !this.initLatch.await(30, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      GNetLog.error("NetworkChangeObservable", "initializeLatch await interrupted", e);
    }
    if (stuckOver30) {
      GNetLog.warn("NetworkChangeObservable", "NetworkChangeNotifierAutoDetect init stuck over 30ms");
    }
    observers.add(observer);
    if (initialized && autoDetect != null) {
      observer.onConnectionTypeChanged(connectionType = currentConnectionType());
    }
  }

  private void notifyObservers(ConnectionType newConnectionType) {
    for (ConnectionTypeObserver observer : observers) {
      observer.onConnectionTypeChanged(newConnectionType);
    }
  }

  /**
   * Maps the detector's integer codes 0 through 8 onto ConnectionType; any other value throws, and
   * inside the change callback that exception would propagate out of it.
   */
  private static ConnectionType connectionTypeFromCronet(int cronetConnectionType) {
    switch (cronetConnectionType) {
      case 0:
        return ConnectionType.CONNECTION_UNKNOWN;
      case 1:
        return ConnectionType.CONNECTION_ETHERNET;
      case 2:
        return ConnectionType.CONNECTION_WIFI;
      case 3:
        return ConnectionType.CONNECTION_2G;
      case 4:
        return ConnectionType.CONNECTION_3G;
      case 5:
        return ConnectionType.CONNECTION_4G;
      case 6:
        return ConnectionType.CONNECTION_NONE;
      case 7:
        return ConnectionType.CONNECTION_BLUETOOTH;
      case 8:
        return ConnectionType.CONNECTION_5G;
      default:
        throw new IllegalArgumentException(
                "Illegal ConnectionType from cronet:" + cronetConnectionType);
    }
  }

  private static final class Holder {

    private static final NetworkChangeObservable INSTANCE = new NetworkChangeObservable();
  }
}
