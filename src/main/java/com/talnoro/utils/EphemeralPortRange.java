package com.talnoro.utils;

import com.talnoro.lang.ThrowingFunction;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The operating system's range of ephemeral ports: the Linux setting where there is one, else
 * the IANA range 49152-65535.
 */
public final class EphemeralPortRange {

	private static final Path LINUX_RANGE = Paths.get("/proc/sys/net/ipv4/ip_local_port_range"); //$NON-NLS-1$

	private EphemeralPortRange() {
	}

	/**
	 * Hands the binder one address in the range after another, starting at a random port, until
	 * it binds without a BindException.
	 *
	 * @param address the address to bind to, or null for any
	 * @return what the binder returns
	 * @throws BindException when every port in the range is taken
	 */
	public static <T> T bindToPortInRange(InetAddress address, ThrowingFunction<SocketAddress, T, IOException> binder) throws IOException {
		int[] range = getRange();
		int size = range[1] - range[0] + 1;
		int start = ThreadLocalRandom.current().nextInt(size);
		BindException last = new BindException("No free port in " + range[0] + "-" + range[1]); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < size; i++) {
			try {
				return binder.apply(NetUtils.toSocketAddress(address, range[0] + (start + i) % size));
			} catch (BindException e) {
				last = e;
			}
		}
		throw last;
	}

	private static int[] getRange() {
		try {
			String[] bounds = new String(Files.readAllBytes(LINUX_RANGE)).trim().split("\\s+"); //$NON-NLS-1$
			return new int[] { Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]) };
		} catch (IOException | RuntimeException e) {
			return new int[] { 49152, 65535 };
		}
	}
}
