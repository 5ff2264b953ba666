/*
 * Mutable holder pairing a local repository directory path with a remote repository address.
 */
package com.selberia.businesslogic.data.source;

public class BusinessLogicRepositoryConfig
{
    public String localRepositoryDirPath;
    public String remoteRepositoryAddress;
}
