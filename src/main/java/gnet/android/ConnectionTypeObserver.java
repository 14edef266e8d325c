package gnet.android;

interface ConnectionTypeObserver {
    void onConnectionTypeChanged(ConnectionType connectionType);
}
