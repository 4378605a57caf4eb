/*
 * Serializable base class that the data model classes here extend, with a fixed serialVersionUID.
 */
package evmenia.library;

import java.io.Serializable;

public class BaseData implements Serializable {

    private static final long serialVersionUID = -6090618614028864227L;

    public BaseData() {
        super();
    }
}
