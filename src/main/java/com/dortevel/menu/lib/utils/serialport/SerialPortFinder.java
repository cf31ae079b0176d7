/*
 * Builds the port list in two steps. getSerialPrefixes reads the driver table and keeps the node
 * prefix of each serial driver. getAllDevicesPath then lists each prefix's directory and keeps the
 * files whose names start with the prefix's last part. Paths stay in first-seen order without
 * duplicates, and an unreadable table or directory simply yields fewer ports or none.
 */
package com.dortevel.menu.lib.utils.serialport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial device files: the kernel's serial tty drivers (from /proc/tty/drivers) give the
 * device name prefixes, and the /dev entries with those prefixes are the ports.
 */
public class SerialPortFinder {

    private static final String DRIVERS = "/proc/tty/drivers";

    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        for (String prefix : getSerialPrefixes()) {
            // A prefix such as /dev/ttyS splits into the directory /dev and the name start ttyS,
            // so /dev/ttyS0 and /dev/ttyS1 match. A prefix with no parent directory is skipped.
            File dir = new File(prefix).getParentFile();
            String name = new File(prefix).getName();
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The duplicate check matters when prefixes overlap, such as /dev/tty and
                // /dev/ttyS.
                if (file.getName().startsWith(name) && !paths.contains(file.getAbsolutePath())) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    /** The device node prefixes (e.g. "/dev/ttyS") of drivers whose type is "serial". */
    private List<String> getSerialPrefixes() {
        List<String> prefixes = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(DRIVERS));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Columns are split on runs of spaces and read from the end: the last is the
                    // type and the fourth from last is the node prefix. For example, "serial
                    // /dev/ttyS 4 64-111 serial" gives /dev/ttyS. Counting from the end keeps
                    // working when the driver name itself contains spaces.
                    String[] columns = line.trim().split(" +");
                    if (columns.length >= 5 && "serial".equals(columns[columns.length - 1])) {
                        prefixes.add(columns[columns.length - 4]);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // no driver list: no ports
        }
        return prefixes;
    }
}
