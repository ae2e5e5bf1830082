/*
 * Turns the effects JSON text into EffectObject values, one per array element, in array order. A
 * missing optional key falls back to false or 0, and an absent eq array stays null, so that effect
 * gets no EQ.
 */
package just.caller.voicecallchanger.appdata.dataMng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import just.caller.voicecallchanger.appdata.object.EffectObject;

public class JsonParsingUtils {
    /**
     * Parses the effect list, a JSON array of objects with "name" and optional "reverse",
     * "pitch", "rate", "reverb", "flanger", "echo" and "eq". Null text gives null; text that is
     * not such an array gives an empty list.
     */
    public static ArrayList<EffectObject> parsingListEffectObject(String text) {
        if (text == null) {
            return null;
        }
        ArrayList<EffectObject> effects = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray bands = item.optJSONArray("eq");
                int[] eq = null;
                if (bands != null) {
                    eq = new int[bands.length()];
                    for (int band = 0; band < eq.length; band++) {
                        // getInt throws on a band that is not a number, which, like any other
                        // parse error, empties the whole list.
                        eq[band] = bands.getInt(band);
                    }
                }
                // name is required: an element without it aborts parsing.
                effects.add(new EffectObject(item.getString("name"), item.optBoolean("reverse"),
                        item.optInt("pitch"), item.optInt("rate"), item.optInt("reverb"),
                        item.optBoolean("flanger"), item.optBoolean("echo"), eq));
            }
        } catch (JSONException e) {
            // Effects added before the failure are dropped, so callers get the whole list or none
            // of it.
            effects.clear();
        }
        return effects;
    }
}
