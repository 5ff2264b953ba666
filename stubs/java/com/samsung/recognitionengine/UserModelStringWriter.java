// Stand-in for the signature engine's model text sink (com.samsung.recognitionengine.UserModelStringWriter).
package com.samsung.recognitionengine;

public class UserModelStringWriter {
    String string = "";

    public String getString() {
        return string;
    }
}
