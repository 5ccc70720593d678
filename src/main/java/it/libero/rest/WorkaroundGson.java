/*
 * A Gson TypeAdapterFactory that wraps the adapter Gson would otherwise use for each type it is
 * asked about. Writing passes straight through to that adapter. Reading first parses the value
 * into a JsonElement tree. It returns null when a JSON array arrives for a type whose raw class is
 * neither List nor LinkedList. Otherwise it converts the tree with the wrapped adapter.
 */
package it.libero.rest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class WorkaroundGson implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper never receives itself as its own
        // delegate.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        // nullSafe() handles a JSON null on read and a null value on write before they reach read
        // or write below.
        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);
                // The check compares exact raw classes. A field declared as ArrayList<...>, such
                // as PaywallContainer.paywallObject, therefore also gets null when given a JSON
                // array.
                if(element.isJsonArray() && (type.getRawType() != List.class && type.getRawType() != LinkedList.class)) {
                    Log.d(getClass().getSimpleName(), "Errore " + element.getClass().getSimpleName() + " " + type.getRawType().getSimpleName() + " " + type.getType().getClass().getSimpleName() + " " + element.toString());
                    return null;
                }
                // The input was already consumed into the tree, so the delegate must read from the
                // tree rather than from the stream.
                return delegate.fromJsonTree(element);
            }
        }.nullSafe();
    }
}
