/*
 * Holds the effect list for the whole process: one lazily made instance keeps whatever list was
 * set, and onResetState walks it to clear every playing flag.
 */
package just.caller.voicecallchanger.appdata.dataMng;

import java.util.ArrayList;

import just.caller.voicecallchanger.appdata.object.EffectObject;

/**
 * Keeps the parsed effect list for the whole process.
 */
public class TotalDataManager {
    private static TotalDataManager instance;
    private ArrayList<EffectObject> listEffectObjects;

    public static synchronized TotalDataManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still share one
        // instance.
        if (instance == null) {
            instance = new TotalDataManager();
        }
        return instance;
    }

    public ArrayList<EffectObject> getListEffectObjects() {
        return listEffectObjects;
    }

    public void setListEffectObjects(ArrayList<EffectObject> listEffectObjects) {
        // Stores the caller's list itself; later changes to it show through the getter.
        this.listEffectObjects = listEffectObjects;
    }

    /** Clears every effect's playing flag. */
    public void onResetState() {
        // With no list set yet, there is nothing to reset.
        if (listEffectObjects != null) {
            for (EffectObject effect : listEffectObjects) {
                effect.setPlaying(false);
            }
        }
    }
}
