/*
 * Lists the backup files kept in one subfolder of the configured backup root, in descending name
 * order. The folder name is resolved against the root and refused if it leaves it, and any failure
 * while reading yields an empty list.
 */
package com.obroro.ac.api.service.impl;

import com.obroro.ac.api.service.IBackupService;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class JBackupService implements IBackupService {

	@Value("${backup.path}")
	private String backupPath;

	private static final Logger log = LoggerFactory.getLogger(JBackupService.class);

	@Override
	public List<String> readBackupByPath(final String dir) {

		List<String> backupFiles = Collections.emptyList();

		if (dir != null && !dir.isEmpty()) {

			final String equipmentPath = backupPath + File.separator + dir;

			try {
				Path basePath = Paths.get(backupPath + File.separator).toAbsolutePath().normalize();
				Path resolvedPath = Paths.get(equipmentPath).toAbsolutePath().normalize();
				// Path.startsWith compares whole name elements after normalization, so with root
				// /data/backup a dir of ../etc resolves to /data/etc and is refused.
				if (!resolvedPath.startsWith(basePath)) {
					log.error("Can't read files for this dir: {}", equipmentPath);
					return backupFiles;
				}

				// listFiles returns null when the path is missing or not a folder; Stream.of then
				// throws and the catch below leaves the empty list.
				backupFiles = Stream.of(resolvedPath.toFile().listFiles())
						.filter(file -> !file.isDirectory())
						.map(File::getName)
						.collect(Collectors.toList());
				Collections.sort(backupFiles, Comparator.reverseOrder());

			} catch (Exception e) {
				log.error("Can't read files for this dir: {}", equipmentPath);
			}

		}

		return backupFiles;

	}

}
