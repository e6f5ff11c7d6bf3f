/*
 * Keeps the Paho MQTT client's persisted messages in a `Hashtable` held in memory, so nothing
 * survives the process. `open` must run before any other method because it creates the table.
 * Calling it again discards everything stored so far. `close` and `clear` both empty the table but
 * keep it allocated. Keys are the strings the client supplies.
 */
package app.mqtt;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPersistable;

import java.util.Enumeration;
import java.util.Hashtable;

public class MemoryPersistence implements MqttClientPersistence {
    /**
     * Null until `open` is called; every other method dereferences it and would throw
     * `NullPointerException` before that.
     */
    public Hashtable store;

    @Override
    public void open(String id, String address) throws MqttPersistenceException {
        this.store = new Hashtable();
    }

    @Override
    public void put(String key, MqttPersistable persistable) throws MqttPersistenceException {
        // `Hashtable` throws `NullPointerException` for a null key or null persistable, and a
        // repeated key replaces the earlier entry.
        this.store.put(key, persistable);
    }

    @Override
    public boolean containsKey(String key) throws MqttPersistenceException {
        return this.store.containsKey(key);
    }

    @Override
    public void clear() throws MqttPersistenceException {
        this.store.clear();
    }

    @Override
    public void close() throws MqttPersistenceException {
        this.store.clear();
    }

    @Override
    public MqttPersistable get(String key) throws MqttPersistenceException {
        // Returns null when the key is absent.
        return (MqttPersistable) this.store.get(key);
    }

    @Override
    public Enumeration keys() throws MqttPersistenceException {
        return this.store.keys();
    }

    @Override
    public void remove(String key) throws MqttPersistenceException {
        this.store.remove(key);
    }
}
