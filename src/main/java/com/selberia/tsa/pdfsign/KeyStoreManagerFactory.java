/*
 * Opens a key store manager for a key store file. When a password is given it is decrypted first,
 * and a missing store is either created or reported through a logged PdfSignerException, depending
 * on createNotExist.
 */
package com.selberia.tsa.pdfsign;

import com.selberia.tsa.common.KeyStoreManager;
import com.selberia.tsa.common.KeyStoreManagerImpl;
import com.selberia.tsa.common.PasswordCipherImpl;
import com.selberia.tsa.common.TSACommonException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyStoreManagerFactory {
    private static final Logger logger = LoggerFactory.getLogger(KeyStoreManagerFactory.class);

    public static KeyStoreManager create(String keyStoreFile, String keyStorePass, boolean createNotExist) throws PdfSignerException, TSACommonException {
        char[] password = null;
        // keyStorePass is ciphertext, not a clear password; a null or empty value leaves password
        // null, which is handed to KeyStoreManagerImpl as it is.
        if(keyStorePass != null && !keyStorePass.isEmpty()) {
            PasswordCipherImpl passwordCipher = new PasswordCipherImpl();
            String clearPassword = passwordCipher.decrypt(keyStorePass);
            password = clearPassword.toCharArray();
        }
        KeyStoreManagerImpl keyStoreManager = new KeyStoreManagerImpl(keyStoreFile, password);

        // The existence check runs only after construction, so the constructor must not require
        // the file to be present.
        if(!keyStoreManager.isKeyStoreExist()) {
            if(createNotExist) {
                keyStoreManager.createKeyStore();
            } else {
                String msg = String.format("keyStoreFile (%s) not exist", keyStoreFile);
                logger.error(msg);
                throw new PdfSignerException(msg);
            }
        }

        return keyStoreManager;
    }
}
