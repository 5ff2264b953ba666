/*
 * Defines a JCA security provider whose property table is filled at construction with algorithm
 * entries built from decoded strings. It also offers a static routine that installs one instance
 * into the process-wide provider list. register() is the entry point: it builds the provider,
 * whose constructor runs registerAlgorithms() inside a privileged block. It then places the
 * provider ahead of a provider picked by name, or at the end of the list. The registered flag,
 * guarded by the class lock, makes the install happen at most once per class loader.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.text.StringDecoder;
import com.quarira.transkey.util.RandomSource;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;

public final class CipherProvider extends Provider {
    
    public static final String providerName = "";
    private static final String defaultValue = "";
    /**
     * Set only after a successful install, so a call that hit a SecurityException leaves it false
     * and the next register() call tries again.
     */
    private static boolean registered = false;
    
    
    public CipherProvider() {
        super("", 0.1, "");
        // The puts run inside doPrivileged so that a security manager checks this class's own
        // permissions rather than those of every caller on the stack.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            @Override
            public Void run() {
                registerAlgorithms();
                return null;
            }

        });
    }
    
    public static void register() {
        synchronized (CipherProvider.class) {
            if (!registered) {
                try {
                    CipherProvider provider = new CipherProvider();
                    boolean inserted = false;	
                    // Scans providers in preference order; the first whose name equals the decoded
                    // string decides the insertion position, and later matches are ignored.
                    Provider[] providers = Security.getProviders();
                    for (int i = 0; i < providers.length; i++) {
                        if (providers[i].getName().equals(RandomSource.decode(""))) {
                            Security.insertProviderAt(provider, i);
                            inserted = true;
                            break;
                        }
                    }
                    // No provider matched, so this one is appended with the lowest preference.
                    if (!inserted) {
                        Security.addProvider(provider);
                    }
                    registered = true;
                } catch (SecurityException e) {
                     System.out.println(StringDecoder.decode("") + e);
                }
            }
        }
    }
    

    /**
     * Each of the 23 puts stores one decoded key and value in the provider's property table, which
     * the JCA reads when resolving an algorithm request; a repeated key overwrites the earlier
     * value.
     */
    private void registerAlgorithms() {
    	
    	put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
        put(RandomSource.decode(""), StringDecoder.decode(""));
    }

 
    // Walks the string from the end, XOR-ing characters alternately with 68 and 29, keeping their positions.
    public static String decode(String toDecode) {
        
        // Odd and even lengths differ: for length 3, index 2 takes 68, index 1 takes 29 and index
        // 0 takes 68, while for length 4 the first character takes 29. Because XOR undoes itself,
        // decoding the result again restores the input.
        int length = toDecode.length();
        char[] decoded = new char[length];
        int i = length - 1;
        while (i >= 0) {
            decoded[i] = (char)(toDecode.charAt(i) ^ 68);
            int next = i - 1;
            // Stops when the leftmost character was already handled by the 68 step, which happens
            // for odd lengths.
            if (next < 0) {
                break;
            }
            decoded[next] = (char)(toDecode.charAt(next) ^ 29);
            i = next - 1;
        }
        return new String(decoded);
    }
}
