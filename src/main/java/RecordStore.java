// Keeps the game's records ("tangram": 1 volume, 2 names and scores, 3 time challenge, 4 arcade)
// in the phone's record store.
public class RecordStore {

    // returns the record's bytes, or null when the record is not there yet
    public byte[] readRecord(String store, int id) {
        byte[] data = null;
        try {
            javax.microedition.rms.RecordStore records = javax.microedition.rms.RecordStore.openRecordStore(store, true);
            // MIDP record IDs are handed out in order, so an ID at or past getNextRecordID() was
            // never added; it is skipped rather than asked for.
            if (id < records.getNextRecordID()) {
                data = records.getRecord(id);
            }
            records.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Padding records added by writeRecord hold no bytes, so null and empty both mean "not
        // written yet".
        if (data == null || data.length == 0) {
            return null;
        }
        return data;
    }

    // writes the record, adding empty records before it when it is not there yet
    public void writeRecord(String store, int id, byte[] data) {
        try {
            javax.microedition.rms.RecordStore records = javax.microedition.rms.RecordStore.openRecordStore(store, true);
            try {
                // setRecord needs an existing ID, so empty records are added until this one
                // exists. For example, writing ID 3 to a new store first adds IDs 1, 2 and 3.
                while (records.getNextRecordID() <= id) {
                    records.addRecord(null, 0, 0);
                }
                records.setRecord(id, data, 0, data.length);
            } finally {
                // Closing in finally keeps a failed write from leaving the store open.
                records.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
