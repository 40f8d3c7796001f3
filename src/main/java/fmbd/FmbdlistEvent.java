/*
 * Wraps a response of FmbdlistBean entries in two layers: a code, then FmbdData, whose own data
 * list holds the entries. A reader therefore calls getData().getData() and must allow for a null
 * at either step.
 */
package fmbd;

import java.util.List;

public class FmbdlistEvent {
    private int code;
    private FmbdData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FmbdData getData() {
        return data;
    }

    public void setData(FmbdData data) {
        this.data = data;
    }

    public static class FmbdData {
        private List<FmbdlistBean> data;

        public List<FmbdlistBean> getData() {
            return data;
        }

        public void setData(List<FmbdlistBean> data) {
            this.data = data;
        }
    }
}
