// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands each event to every registered @EventHandler method that takes its type.
 */
public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Unlike Bukkit, this does not find non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                this.listeners.add(listener);
                this.methods.add(method);
            }
        }
    }

    public void callEvent(Object event) {
        for (int i = 0; i < this.methods.size(); i++) {
            if (this.methods.get(i).getParameterTypes()[0].isInstance(event)) {
                try {
                    this.methods.get(i).invoke(this.listeners.get(i), event);
                } catch (InvocationTargetException e) {
                    // The exception escapes here; Bukkit logs it and goes on to the next listener.
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
