/*
 * Keeps trusted certificates in a BKS keystore at a given path, with the BouncyCastle provider
 * registered once when the class loads. Each operation reloads the store from storePath through
 * AssetManagerWrapper, changes it in memory and writes the whole store back with a
 * FileOutputStream. No KeyStore is kept between calls, and a missing password means the empty one.
 * The main method exposes create, clear, aliases, add and delete as command-line options.
 */
package com.selberia.tsa.common;

import com.selberia.tsa.common.util.AssetManagerWrapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class KeyStoreManagerImpl implements KeyStoreManager {
	/**
	 * Used as the password whenever none was given, both to load and to store.
	 */
	private static final char[] EMPTY_PASSWORD = new char[0];
	private final Logger logger = LoggerFactory.getLogger(KeyStoreManagerImpl.class);
	private final String storeType = "BKS";
	private String storePath;
	private char[] password;

	static {
		// BKS comes from the registered provider off the device too.
		Security.addProvider(new BouncyCastleProvider());
	}
	/**
	 * The password array is cloned so later changes to the caller's array do not alter this
	 * store's password; a null password stays null.
	 */
	public KeyStoreManagerImpl(String storePath, char[] password)  throws TSACommonException{
		this.storePath = storePath;
		if (password != null) {
			this.password = password.clone();
		}
	}
	
	/**
	 * Opens a fresh KeyStore on every call; any failure is printed and rethrown as
	 * TSACommonException carrying only the message.
	 */
	private KeyStore loadKeyStore() throws TSACommonException{
		InputStream is = null;
		try {
			KeyStore store = KeyStore.getInstance(storeType);
			is = AssetManagerWrapper.open(storePath);
			if (password != null) {
				store.load(is, password);
			} else {
				store.load(is, EMPTY_PASSWORD);
			}
			
			return store;
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
	}
	
	private static void printUsage()
	{
		System.out.println("error (Invalid Options)");
		System.out.println("Options :");
		System.out.println("\t-create {keyStoreFilePath} {password ('null' 가능)}"); 
		System.out.println("\t-clear {keyStoreFilePath} {password ('null' 가능)}");
		System.out.println("\t-aliases {keyStoreFilePath} {password ('null' 가능)}");
		System.out.println("\t-add {keyStoreFilePath} {password ('null' 가능)} {alias} {X509CerificateFilePath}");
		System.out.println("\t-del {keyStoreFilePath} {password ('null' 가능)} {alias}");
	}
	/**
	 * Expects an option, a store path and a password, plus an alias for -del, and an alias and a
	 * certificate file for -add. A password of null in any letter case means no password, and too
	 * few arguments print the usage.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length >= 3)
		{
			String options = args[0];
			String keyStoreFilePath = args[1];
			String password = args[2];
			if(password.equalsIgnoreCase("null"))
				password = null;
			
			KeyStoreManagerImpl km = new KeyStoreManagerImpl(keyStoreFilePath, password != null ? password.toCharArray() : null);
			if(options.equals("-create"))
				km.createKeyStore();
			else if(options.equals("-clear"))
			{
				km.clear();
			}
			else if(options.equals("-aliases"))
			{
				for( String alias : km.getCertificateAliases())
					System.out.println(alias);
			}
			else if(options.equals("-del"))
			{
				if(args.length >= 4)
				{
					String alias = args[3];
					km.deleteCertificate(alias);
				}
				else
					printUsage();
			}
			else if(options.equals("-add"))
			{
				if(args.length >= 5)
				{
					String alias = args[3];
					String certFilePath= args[4];
					
					FileInputStream fis  = null;
					try {
						fis = new FileInputStream(certFilePath);
						// The certificate file is parsed as X.509 and added under the given alias;
						// any error is printed and rethrown.
						X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("x.509").generateCertificate(fis);
						km.setCertificate(alias, cert);
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					} finally {
						if (fis != null)
							try {
								fis.close();
							} catch (IOException e) {
							}
					}
				}
				else
					printUsage();
			}
			else
				printUsage();					
		}
		else
			printUsage();
	}
	@Override
	public void clear() throws TSACommonException {
		KeyStore store = loadKeyStore();

		FileOutputStream fos = null;
		try {
			Enumeration<String> aliases = store.aliases();
			while(aliases.hasMoreElements()) {
				store.deleteEntry(aliases.nextElement());
			}
			// The output stream is opened only after loadKeyStore has read the file, because
			// FileOutputStream truncates it.
			fos = new FileOutputStream(storePath);
			if(password != null) {
				// Reloading from null resets the store to empty before it is written, so the saved
				// file holds no entries.
				store.load(null, password);
				store.store(fos, password);
			} else {
				store.load(null, EMPTY_PASSWORD);
				store.store(fos, EMPTY_PASSWORD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
		
	}
	
	/**
	 * Writes a new empty BKS store at storePath, replacing any file already there.
	 */
	public void createKeyStore() throws TSACommonException {
		FileOutputStream fos = null;
		try {
			KeyStore ks = KeyStore.getInstance(storeType);
			fos = new FileOutputStream(storePath);
			if(password != null) {
				ks.load(null, password);
				ks.store(fos, password);
			} else {
				ks.load(null, EMPTY_PASSWORD);
				ks.store(fos, EMPTY_PASSWORD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}

	@Override
	public void deleteCertificate(String alias) throws TSACommonException {
		KeyStore store = loadKeyStore();

		FileOutputStream fos = null;
		try {
			// deleteEntry works on the freshly loaded copy; the file changes only when the store
			// is written below.
			store.deleteEntry(alias);
			fos = new FileOutputStream(storePath);
			// 남은 엔트리를 유지한 채 저장
			if(password != null) {
				store.store(fos, password);
			} else {
				store.store(fos, EMPTY_PASSWORD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}

	@Override
	public List<String> getCertificateAliases() throws TSACommonException {
		List<String> aliases = new ArrayList<String>();
		KeyStore store = loadKeyStore();
		
		try {
			Enumeration<String> containerAliases = store.aliases();
			while (containerAliases.hasMoreElements()) {
				String alias = containerAliases.nextElement();
				// Only trusted certificate entries are listed; private-key entries in the same
				// store are left out.
				if(store.isCertificateEntry(alias)) {
					aliases.add(alias);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		}

		return aliases;
	}

	@Override
	public List<Certificate> getCertificates() throws TSACommonException {
		KeyStore store = loadKeyStore();
		try {
			List<Certificate> certificates = new ArrayList<Certificate>();
			Enumeration<String> containerAliases = store.aliases();
			while (containerAliases.hasMoreElements()) {
				String alias = containerAliases.nextElement();
				if(store.isCertificateEntry(alias)) {
					// Uses the same certificate-entry filter as getCertificateAliases.
					certificates.add(store.getCertificate(alias));
				}
			}
			return certificates;
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		}
	}

	/** 저장소 경로, 없으면 빈 문자열.
	 */
	@Override
	public String getStoreName() {
		if(storePath != null)
			return storePath;
		
		return "";
	}

	/**
	 * Returns true once AssetManagerWrapper opens the path and false on IOException; if the open
	 * returns null instead, it only checks that an empty BKS store can be initialised with the
	 * password.
	 */
	public boolean isKeyStoreExist() {
		try {
			InputStream is = AssetManagerWrapper.open(storePath);
			if (is != null) {
				is.close();
				return true;
			}
		} catch (IOException e) {
			String msg = String.format("not exist storeFile (%s)", storePath);
			logger.info(msg);
			return false;
		}

		try {
			KeyStore ks = KeyStore.getInstance(storeType);
			ks.load(null, password);
			return true;
		} catch (Exception e) {
			String msg = String.format("storeFile (%s) can't be loaded: %s", storePath, e.getMessage());
			logger.info(msg);
			return false;
		}
	}
	
	@Override
	public void setCertificate(String alias, Certificate xcert) throws TSACommonException {
		FileOutputStream fos = null;
		try {
			KeyStore store = loadKeyStore();
			// A certificate entry with the same alias is refused; the exception raised here is
			// caught below and rethrown with the same message.
			if(store.isCertificateEntry(alias)) {
				String msg = String.format("alias(%s) is already exist", alias);
				logger.warn(msg);
				throw new TSACommonException(msg);
			}
			// If the alias already names a key entry, KeyStore.setCertificateEntry throws, which
			// also ends up as TSACommonException.
			store.setCertificateEntry(alias, xcert);
			fos = new FileOutputStream(storePath);
			if(password != null)
				store.store(fos, password);
			else
				store.store(fos, EMPTY_PASSWORD);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TSACommonException(e.getMessage());
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}
	
}
