package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's FlowManager. Without DBFlow's generated database holder it finds things
 * by reflection the first time a model class is used: the model's @Table names its @Database
 * class (database file name and version), and its adapter is the class {@code <Model>_Table},
 * built with that database's {@link DatabaseDefinition}, which then creates the table if needed.
 */
public final class FlowManager {

    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Starts DBFlow with the given context. A repeated call starts afresh: databases opened
     * before are closed and opened again on next use.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition database : databases.values()) {
            database.close();
        }
        databases.clear();
        adapters.clear();
        config = flowConfig;
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called.");
        }
        return config.getContext();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            Table annotation = table.getAnnotation(Table.class);
            if (annotation == null) {
                throw new IllegalArgumentException(table.getName() + " is not annotated with @Table.");
            }
            DatabaseDefinition database = getDatabase(annotation.database());
            try {
                Class<?> adapterClass = Class.forName(table.getName() + "_Table", true, table.getClassLoader());
                adapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No table adapter " + table.getName() + "_Table found.", e);
            }
            database.addModelAdapter(adapter);
            adapters.put(table, adapter);
        }
        return adapter;
    }

    private static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            database = new DatabaseDefinition(getContext(), databaseClass);
            databases.put(databaseClass, database);
        }
        return database;
    }
}
