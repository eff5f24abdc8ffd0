package com.obroro.ac.api.service;

import java.util.List;

/**
 * This interface declares methods to define backup features.
 */
public interface IBackupService {
    /**
     * Returns what is read from the given path as strings.
     */
    List<String> readBackupByPath(String path);
}
