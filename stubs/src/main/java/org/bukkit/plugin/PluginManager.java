// Stand-in for Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;

public class PluginManager {
	record Handler(Method method, Listener listener) {}

	public final HashMap<String, Plugin> plugins = new HashMap<>();
	final ArrayList<Handler> handlers = new ArrayList<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(method, listener));
		handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
	}

	/**
	 * Bukkit's callEvent returns nothing; this one returns whether the event ended up cancelled.
	 */
	public boolean callEvent(Event event) throws Exception {
		for (Handler handler : handlers) if (handler.method().getParameterTypes()[0] == event.getClass()) handler.method().invoke(handler.listener(), event);
		return event.cancelled;
	}
}
