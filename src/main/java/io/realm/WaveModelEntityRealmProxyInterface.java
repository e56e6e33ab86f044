package io.realm;

/**
 * waveId and active are primitive ints, so neither can be null.
 */
public interface WaveModelEntityRealmProxyInterface {
    public int realmGet$waveId();
    public void realmSet$waveId(int value);
    public int realmGet$active();
    public void realmSet$active(int value);
}
