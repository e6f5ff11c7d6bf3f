package app.mqtt;

import com.tencent.android.tpns.mqtt.MqttPersistenceException;

import d8.i_2;
import d8.m_2;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps everything in memory only, so nothing survives the process.
 */
public class MemoryPersistence implements i_2 {
    public Hashtable store;

    @Override
    public void a(String id, String address) throws MqttPersistenceException {
        // Replaces the table and drops earlier entries; the other methods need this to run first
        // because store starts null.
        this.store = new Hashtable();
    }

    @Override
    public void b(String key, m_2 persistable) throws MqttPersistenceException {
        // Hashtable rejects null keys and values with NullPointerException.
        this.store.put(key, persistable);
    }

    @Override
    public boolean c(String key) throws MqttPersistenceException {
        return this.store.containsKey(key);
    }

    @Override
    public void clear() throws MqttPersistenceException {
        this.store.clear();
    }

    @Override
    public void close() throws MqttPersistenceException {
        // Only clears the entries; the table stays usable afterwards.
        this.store.clear();
    }

    @Override
    public m_2 d(String key) throws MqttPersistenceException {
        return (m_2) this.store.get(key);
    }

    @Override
    public Enumeration e() throws MqttPersistenceException {
        return this.store.keys();
    }

    @Override
    public void remove(String key) throws MqttPersistenceException {
        this.store.remove(key);
    }
}
