package com.talnoro.utils.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bridj.BridJ;
import org.bridj.CRuntime;
import org.bridj.Platform;
import org.bridj.Pointer;
import org.bridj.StructObject;
import org.bridj.ann.Convention;
import org.bridj.ann.Field;
import org.bridj.ann.Library;

/**
 * Pure Java interface for registry access, using BridJ (<a
 * href="www.bridj.org">www.bridj.org</a>).<br>
 */
@SuppressWarnings({"unused", "nls"})
@Library("ADVAPI32")
@org.bridj.ann.Runtime(CRuntime.class)
public class RegistryAccess {

	public static final boolean available;

	private static final long EPOCH_DIFF = 116444736000000000L / 10000;
	private static final long REG_CREATED_NEW_KEY = 0x00000001;

	private static final int SUCCESS = 0;
	private static final int FILE_NOT_FOUND = 2;
	private static final int ACCESS_DENIED = 5;
	private static final int INSUFFICIENT_BUFFER = 122;
	private static final int ERROR_MORE_DATA = 234;

	private static final int KEY_READ = 0x20019;
	private static final int KEY_QUERY_VALUE = 0x0001;
	private static final int KEY_SET_VALUE = 0x0002;
	private static final int KEY_CREATE_SUB_KEY = 0x0004;
	private static final int KEY_WRITE = 0x20006;

	static {
		if (Platform.isWindows()) {
			BridJ.register(RegistryAccess.class);
		}
		available = Platform.isWindows();
	}

	/**
	 * Sets the binary data for the given name in the given key
	 *
	 * @param root
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value.
	 * @param data
	 *            The binary value to save.
	 */
	public static void registrySetBinaryValue(HKEY root, final String keyPath, final String name, final byte[] data) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			registrySetBinaryValue(phKey.getInt(), name, data);
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	public static void registrySetBinaryValue(final int hKey, final String name, final byte[] data) {
		final int rc = RegSetValueEx(hKey, Pointer.pointerToWideCString(name), 0, ValueType.REG_BINARY.value,
				Pointer.pointerToBytes(data), data.length);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to set binary value: " + name + ", with return code {" + rc + "}");
		}
	}

	/**
	 * Gets the binary data for the given name in the given key.
	 */
	public static byte[] registryGetBinaryValue(final HKEY root, final String key, final String value) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(key), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + key + ", with return code {" + rc + "}");
		}

		try {
			Pointer<Byte> data = Pointer.allocateBytes(4096);
			final Pointer<Integer> lpcbData = Pointer.allocateInt();
			final Pointer<Integer> lpType = Pointer.allocateInt();

			rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(value), Pointer.NULL, lpType, data,
					lpcbData);
			if (rc != SUCCESS && rc != INSUFFICIENT_BUFFER && rc != ERROR_MORE_DATA) {
				throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
			}

			if (lpType.getInt() != ValueType.REG_BINARY.value) {
				throw new RegistryException("Unexpected registry type " + lpType.getInt() + ", expected "
						+ ValueType.REG_BINARY.value + " (REG_BINARY)");
			}

			if (rc == SUCCESS) {
				return data.getBytes(lpcbData.getInt());
			} else {
				data = Pointer.allocateBytes(lpcbData.getInt());

				rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(value), Pointer.NULL, lpType, data,
						lpcbData);
				if (rc != SUCCESS) {
					throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
				}

				return data.getBytes(lpcbData.getInt());
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + key + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Sets the expandable value for the given name in the given key
	 *
	 * @param root
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value.
	 * @param value
	 *            The expandable value to save.
	 */
	public static void registrySetExpandableStringValue(HKEY root, final String keyPath, final String name,
			final String value) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			registrySetExpandableStringValue(phKey.getInt(), name, value);
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	public static void registrySetExpandableStringValue(final HKEY hKey, final String name, final String value) {
		registrySetExpandableStringValue(hKey.value, name, value);
	}

	public static void registrySetExpandableStringValue(final int hKey, final String name, final String value) {
		final Pointer<Byte> data = Pointer.pointerToWideCString(value).as(Byte.class);
		final int dataLength = (int) (BridJ.sizeOf(Character.class) * (value.length() + 1));

		final int rc =
				RegSetValueEx(hKey, Pointer.pointerToWideCString(name), 0, ValueType.REG_EXPAND_SZ.value, data, dataLength);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to set expandable string value: " + name + ", with return code {" + rc
					+ "}");
		}
	}

	/**
	 * Gets the expandable string data for the given name in the given key.
	 */
	public static String registryGetExpandableStringValue(final HKEY root, final String key, final String value) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(key), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + key + ", with return code {" + rc + "}");
		}

		try {
			Pointer<Byte> data = Pointer.allocateBytes(4096);
			final Pointer<Integer> lpcbData = Pointer.allocateInt();
			final Pointer<Integer> lpType = Pointer.allocateInt();

			rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(value), Pointer.NULL, lpType, data,
					lpcbData);
			if (rc != SUCCESS && rc != INSUFFICIENT_BUFFER && rc != ERROR_MORE_DATA) {
				throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
			}

			if (lpType.getInt() != ValueType.REG_EXPAND_SZ.value) {
				throw new RegistryException("Unexpected registry type " + lpType.getInt() + ", expected "
						+ ValueType.REG_EXPAND_SZ.value + " (REG_EXPAND_SZ)");
			}

			if (rc == SUCCESS) {
				return new String(data.getChars((lpcbData.getInt() - 1) / (int) BridJ.sizeOf(Character.class)));
			} else {
				data = Pointer.allocateBytes(lpcbData.getInt());

				rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(value), Pointer.NULL, lpType, data,
						lpcbData);
				if (rc != SUCCESS) {
					throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
				}

				return new String(data.getChars((lpcbData.getInt() - 1) / (int) BridJ.sizeOf(Character.class)));
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + key + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Sets a REG_MULTI_SZ value in the given hkey. The array entries must not be null or empty.
	 *
	 * @param hkey
	 *            The hkey to set the value in.
	 * @param name
	 *            The name of the value, must not be <code>null</code>.
	 * @param arr
	 *            The array values, must not be <code>null</code> or empty.
	 */
	public static void registrySetStringArray(final int hkey, final String name, final String[] arr) {
		int size = 0;
		for (final String s : arr) {
			size += s.length();
		}
		size += arr.length + 1;
		size = (int) (size * BridJ.sizeOf(Character.class));

		int offset = 0;
		final Pointer<Byte> data = Pointer.allocateBytes(size);
		for (final String s : arr) {
			data.setWideCStringAtOffset(offset, s);
			offset += (s.length() + 1) * BridJ.sizeOf(Character.class);
		}
		data.setCharAtOffset(offset, (char) 0);

		final int rc = RegSetValueEx(hkey, Pointer.pointerToWideCString(name), 0, ValueType.REG_MULTI_SZ.value, data,
				size);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to set value: " + name + ", with return code {" + rc + "}");
		}
	}

	public static void registrySetStringArray(final HKEY hKey, final String name, final String[] arr) {
		registrySetStringArray(hKey.value, name, arr);
	}

	/**
	 * Sets a REG_MULTI_SZ value in the given key. The array entries must not be null or empty.
	 *
	 * @param root
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value, must not be <code>null</code>.
	 * @param arr
	 *            The array values, must not be <code>null</code> or empty.
	 */
	public static void registrySetStringArray(final HKEY root, final String keyPath, final String name,
			final String[] arr) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			registrySetStringArray(phKey.getInt(), name, arr);
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Reads all data from the given key, returns them as a sorted map.
	 *
	 * @param root
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 */
	@SuppressWarnings({"cast", "boxing"})
	public static TreeMap<String, Object> registryGetValues(final HKEY root, final String keyPath) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		int rc = RegOpenKeyEx(root.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			return registryGetValues(phKey.getInt());
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	public static TreeMap<String, Object> registryGetValues(final HKEY hKey) {
		return registryGetValues(hKey.value);
	}

	@SuppressWarnings({"cast", "boxing"})
	public static TreeMap<String, Object> registryGetValues(final int hKey) {
		final Pointer<Integer> lpcValues = Pointer.allocateInt();
		final Pointer<Integer> lpcMaxValueNameLen = Pointer.allocateInt();
		final Pointer<Integer> lpcMaxValueLen = Pointer.allocateInt();

		int rc =
				RegQueryInfoKey(hKey, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL,
						lpcValues, lpcMaxValueNameLen, lpcMaxValueLen, Pointer.NULL, Pointer.NULL);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to query info, with return code {" + rc + "}");
		}

		final TreeMap<String, Object> keyValues = new TreeMap<String, Object>();

		final Pointer<Character> name = Pointer.allocateChars(lpcMaxValueNameLen.get() + 1);
		final Pointer<Character> data = Pointer.allocateChars(lpcMaxValueLen.get());

		for (int i = 0; i < lpcValues.get(); ++i) {
			final Pointer<Integer> lpcchValueName = Pointer.pointerToInt(lpcMaxValueNameLen.get() + 1);
			final Pointer<Integer> lpcbData = Pointer.pointerToInt(lpcMaxValueLen.get());
			final Pointer<Integer> lpType = Pointer.allocateInt();

			rc =
					RegEnumValue(hKey, i, name, lpcchValueName, Pointer.NULL, lpType, data.as(Byte.class), lpcbData);
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to reg an enum value, with return code {" + rc + "}");
			}

			final String nameString = new String(name.getChars(lpcchValueName.getInt()));

			final ValueType type = ValueType.from(lpType.get());
			if (type == null) {
				throw new RegistryException("Unknown type: " + lpType.get());
			}

			switch (type) {
			case REG_SZ:
			case REG_EXPAND_SZ:
				keyValues.put(nameString, data.getWideCString());
				break;
			case REG_DWORD:
				keyValues.put(nameString, data.getInt());
				break;
			case REG_MULTI_SZ:
				final int dataLength = lpcbData.get();

				final List<String> result = new ArrayList<String>();
				int offset = 0;
				while (offset < dataLength) {
					final String s = data.getWideCStringAtOffset(offset);
					if (s.length() == 0) {
						break;
					}
					offset += (s.length() + 1) * BridJ.sizeOf(Character.class);

					result.add(s);
				}

				keyValues.put(nameString, result.toArray(new String[result.size()]));

				break;
			case REG_BINARY:
				keyValues.put(nameString, data.getBytes(lpcbData.get()));
				break;
			default:
				throw new RegistryException("Unsupported type: " + lpType.get());
			}
		}

		return keyValues;
	}

	/**
	 * Retrieves the last modification time of the given key, in milliseconds since the epoch.
	 *
	 * @param hkey
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @return The modification time.
	 */
	public static long registryGetLastModifiedTime(final HKEY hkey, final String keyPath) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		int rc = RegOpenKeyEx(hkey.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			final TimeObj placeholder = new TimeObj();
			final Pointer<TimeObj> lastModified = Pointer.pointerTo(placeholder);
			rc =
					RegQueryInfoKey(phKey.getInt(), Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL,
							Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, lastModified);

			// FILETIME counts 100ns intervals since 1601-01-01
			final long time = ((long) placeholder.highDateTime() << 32) | (placeholder.lowDateTime() & 0xFFFFFFFFL);
			return ((time / 10000) - EPOCH_DIFF);
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Returns true if the given key exists in the given Windows registry.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @return <code>true</code> if the key exists; <code>false</code> if it is missing or access is denied.
	 */
	public static boolean registryKeyExists(final HKEY key, final String keyPath) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		final int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE,
				phKey);
		if (rc == SUCCESS) {
			final int rc2 = RegCloseKey(phKey.getInt());
			if (rc2 != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc2 + "}");
			}

			return true;
		} else if (rc == FILE_NOT_FOUND || rc == ACCESS_DENIED) {
			return false;
		} else {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}
	}

	/**
	 * Sets the string data for the given name in the given key
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value.
	 * @param stringData
	 *            The string value to save.
	 */
	public static void registrySetStringValue(final HKEY key, final String keyPath, final String name,
			final String stringData) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			final int stringDataLength = (int) (BridJ.sizeOf(Character.class) * (stringData.length() + 1));

			rc =
					RegSetValueEx(phKey.getInt(), Pointer.pointerToWideCString(name), 0, ValueType.REG_SZ.value,
							Pointer.pointerToWideCString(stringData).as(Byte.class), stringDataLength);
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to set string value: " + name + ", with return code {" + rc + "}");
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Gets the string data for the given name in the given key. If the given name can not be found in the given key, an
	 * {@link RegistryException} is thrown.
	 *
	 * @param hkey
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value.
	 * @return The string data of the value.
	 */
	public static String registryGetStringValue(final HKEY hkey, final String keyPath, final String name) {
		return registryGetStringValue(hkey.value, keyPath, name);
	}

	public static String registryGetStringValue(final int hkey, final String key, final String name) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		int rc = RegOpenKeyEx(hkey, Pointer.pointerToWideCString(key), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + key + ", with return code {" + rc + "}");
		}

		try {
			Pointer<Byte> data = Pointer.allocateBytes(4096);
			final Pointer<Integer> lpcbData = Pointer.allocateInt();
			final Pointer<Integer> lpType = Pointer.allocateInt();

			rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(name), Pointer.NULL, lpType, data, lpcbData);
			if (rc != SUCCESS && rc != INSUFFICIENT_BUFFER && rc != ERROR_MORE_DATA) {
				throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
			}

			if (lpType.getInt() != ValueType.REG_SZ.value) {
				throw new RegistryException("Unexpected registry type " + lpType.getInt() + ", expected "
						+ ValueType.REG_SZ.value + " (REG_SZ)");
			}

			if (rc == SUCCESS) {
				return new String(data.getChars((lpcbData.getInt() - 1) / (int) BridJ.sizeOf(Character.class)));
			} else {
				data = Pointer.allocateBytes(lpcbData.getInt());

				rc = RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(name), Pointer.NULL, lpType, data, lpcbData);
				if (rc != SUCCESS) {
					throw new RegistryException("Failed to query value: " + key + ", with return code {" + rc + "}");
				}

				return new String(data.getChars((lpcbData.getInt() - 1) / (int) BridJ.sizeOf(Character.class)));
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + key + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Sets the integer data for the given name in the given key
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key, must not be <code>null</code>.
	 * @param name
	 *            The name of the value, must not be <code>null</code> or empty.
	 * @param intData
	 *            The integer value to store.
	 */
	public static void registrySetIntValue(final HKEY key, final String keyPath, final String name, final Integer intData) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			rc =
					RegSetValueEx(phKey.getInt(), Pointer.pointerToWideCString(name), 0, ValueType.REG_DWORD.value,
							Pointer.pointerToInt(intData).as(Byte.class), (int) BridJ.sizeOf(Integer.class));
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to set int value: " + name + ", with return code {"
						+ rc + "}");
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Gets the integer data for the given name in the given key.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 * @param name
	 *            The name of the value.
	 * @return The int value.
	 */
	public static int registryGetIntValue(final HKEY key, final String keyPath, final String name) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			final Pointer<Integer> lpType = Pointer.allocateInt();
			final Pointer<Byte> data = Pointer.allocateInt().as(Byte.class);

			rc =
					RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(name), Pointer.NULL, lpType, data,
							Pointer.pointerToInt((int) BridJ.sizeOf(Integer.class)));
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to get int value: " + name + ", with return code {" + rc + "}");
			}

			return data.getInt();
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Returns the names of all sub-keys of the given key.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The {@link String} representation of the key.
	 * @return The names of the sub-keys.
	 */
	public static String[] registryGetKeys(final HKEY key, final String keyPath) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			return registryGetKeys(phKey.getInt());
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	@SuppressWarnings({"cast", "boxing"})
	private static String[] registryGetKeys(final int hKey) {
		final Pointer<Integer> lpcMaxKeyNameLen = Pointer.allocateInt();
		final Pointer<Integer> lpcKeys = Pointer.allocateInt();

		int rc =
				RegQueryInfoKey(hKey, Pointer.NULL, Pointer.NULL, Pointer.NULL, lpcKeys, lpcMaxKeyNameLen, Pointer.NULL,
						Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to query info, with return code {" + rc + "}");
		}

		final String[] subKeys = new String[lpcKeys.get()];
		for (int i = 0; i < lpcKeys.get(); ++i) {
			final Pointer<Character> name = Pointer.allocateChars(lpcMaxKeyNameLen.get() + 1);
			final Pointer<Integer> nameLength = Pointer.pointerToInt(lpcMaxKeyNameLen.get() + 1);

			rc = RegEnumKeyEx(hKey, i, name, nameLength, Pointer.NULL, Pointer.NULL, Pointer.NULL, Pointer.NULL);
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to read subkey name (" + i + "), with return code {" + rc + "}");
			}

			final String subKey = new String(name.getChars(nameLength.getInt()));
			subKeys[i] = subKey;
		}

		return subKeys;
	}

	/**
	 * Checks for the existence of the given value name in the given key.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The {@link String} representation of the key.
	 * @param valueName
	 *            The {@link String} representation of the value.
	 * @return <code>true</code> if the value exists; <code>false</code> otherwise.
	 */
	public static boolean registryValueExists(final HKEY key, final String keyPath, final String valueName) {
		final Pointer<Integer> phKey = Pointer.allocateInt();
		final int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_QUERY_VALUE,
				phKey);
		if (rc == SUCCESS) {
			try {
				final Pointer<Integer> type = Pointer.allocateInt();
				final Pointer<Integer> size = Pointer.allocateInt();

				final int rc2 =
						RegQueryValueEx(phKey.getInt(), Pointer.pointerToWideCString(valueName), Pointer.NULL, type,
								Pointer.NULL, size);
				if (rc2 == SUCCESS || rc2 == INSUFFICIENT_BUFFER) {
					return true;
				} else if (rc2 == FILE_NOT_FOUND) {
					return false;
				}

				throw new RegistryException("Failed to query key: " + keyPath + ", with return code {" + rc2 + "}");
			} finally {
				final int rc2 = RegCloseKey(phKey.getInt());
				if (rc2 != SUCCESS) {
					throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc2 + "}");
				}
			}
		}

		throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
	}

	/**
	 * Tries to create the given key in the given Windows registry key. If the key already exists, nothing is done.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 */
	public static void registryCreateKey(final HKEY key, final String keyPath) {
		registryCreateKey(key.value, keyPath);
	}

	/**
	 * Returns <code>true</code> if the key has actually been created, or <code>false</code> if it already existed.
	 */
	public static boolean registryCreateKey(final long key, final String name) {
		final Pointer<Integer> result = Pointer.allocateInt();
		final Pointer<Integer> disposition = Pointer.allocateInt();

		final int rc =
				RegCreateKeyEx((int) key, Pointer.pointerToWideCString(name), 0, Pointer.NULL, 0, KEY_READ,
						Pointer.NULL, result, disposition);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to create key: " + name + ", with return code {" + rc + "}");
		}

		final int rc2 = RegCloseKey(result.getInt());
		if (rc2 != SUCCESS) {
			throw new RegistryException("Failed to close created key: " + name + ", with return code {" + rc2 + "}");
		}

		if (disposition.getInt() == REG_CREATED_NEW_KEY) {
			return true;
		}

		return false;
	}

	public static void registryCreateKey(final HKEY key, final String keyPath, final String name) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_CREATE_SUB_KEY, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			registryCreateKey(phKey.getInt(), name);
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/**
	 * Deletes the given key path from the given registry key.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key.
	 */
	public static void registryDeleteKey(final HKEY key, final String keyPath) {
		final int rc = RegDeleteKey(key.value, Pointer.pointerToWideCString(keyPath));
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to delete key: " + keyPath + ", with return code {" + rc + "}");
		}
	}

	/**
	 * Deletes the given value from the given registry key.
	 *
	 * @param key
	 *            The {@link HKEY}.
	 * @param keyPath
	 *            The name of the sub-key the value is in.
	 * @param valueName
	 *            The name of the value to delete.
	 */
	public static void registryDeleteValue(final HKEY key, final String keyPath, final String valueName) {
		final Pointer<Integer> phKey = Pointer.allocateInt();

		int rc = RegOpenKeyEx(key.value, Pointer.pointerToWideCString(keyPath), 0, KEY_READ | KEY_WRITE, phKey);
		if (rc != SUCCESS) {
			throw new RegistryException("Failed to open key: " + keyPath + ", with return code {" + rc + "}");
		}

		try {
			rc = RegDeleteValue(phKey.getInt(), Pointer.pointerToWideCString(valueName));
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to delete value: " + valueName + ", with return code {" + rc + "}");
			}
		} finally {
			rc = RegCloseKey(phKey.getInt());
			if (rc != SUCCESS) {
				throw new RegistryException("Failed to close key: " + keyPath + ", with return code {" + rc + "}");
			}
		}
	}

	/*
	 * C Prototypes
	 */
	@Convention(Convention.Style.StdCall)
	private static native int RegOpenKeyEx(final int hKey, final Pointer<Character> subKey, final int options,
			final int samDesired, final Pointer<Integer> result);

	@Convention(Convention.Style.StdCall)
	private static native int RegCloseKey(final int hKey);

	@Convention(Convention.Style.StdCall)
	public static native int RegSetKeyValue(final int hKey, final Pointer<Character> subKey,
			final Pointer<Character> valueName, final int type, final Pointer<Byte> data, final int dataSize);

	@Convention(Convention.Style.StdCall)
	private static native int RegSetValueEx(final int hKey, final Pointer<Character> valueName, final int reserved,
			final int type, final Pointer<Byte> data, final int dataSize);

	@Convention(Convention.Style.StdCall)
	private static native int RegGetValue(final int hKey, final Pointer<Character> subKey, final Pointer<Character> value,
			final int flags, final Pointer<Integer> type, final Pointer<Byte> data, final Pointer<Integer> dataSize);

	@Convention(Convention.Style.StdCall)
	private static native int RegQueryInfoKey(final int hKey, final Pointer<Character> className,
			final Pointer<Integer> classNameSize, final Pointer<Integer> reserved, final Pointer<Integer> subKeyCount,
			final Pointer<Integer> maxSubKeyNameLen, final Pointer<Integer> maxClassLen, final Pointer<Integer> valueCount,
			final Pointer<Integer> maxValueNameLen, final Pointer<Integer> maxValueLen,
			final Pointer<Integer> securityDescriptorSize, final Pointer<TimeObj> lastWriteTime);

	@Convention(Convention.Style.StdCall)
	private static native int RegQueryValueEx(final int hKey, final Pointer<Character> valueName,
			final Pointer<Integer> reserved, final Pointer<Integer> type, final Pointer<Byte> data,
			final Pointer<Integer> dataSize);

	@Convention(Convention.Style.StdCall)
	private static native int RegEnumValue(final int hKey, final int index, final Pointer<Character> valueName,
			final Pointer<Integer> valueNameSize, final Pointer<Integer> reserved, final Pointer<Integer> type,
			final Pointer<Byte> data, final Pointer<Integer> dataSize);

	@Convention(Convention.Style.StdCall)
	private static native int RegEnumKeyEx(final int hKey, final int index, final Pointer<Character> name,
			final Pointer<Integer> nameSize, final Pointer<Integer> reserved, final Pointer<Character> className,
			final Pointer<Integer> classSize, final Pointer<Long> lastWriteTime);

	@Convention(Convention.Style.StdCall)
	private static native int RegDeleteKey(final int hKey, final Pointer<Character> subKey);

	@Convention(Convention.Style.StdCall)
	private static native int RegDeleteValue(final int hKey, final Pointer<Character> valueName);

	@Convention(Convention.Style.StdCall)
	private static native int RegCreateKeyEx(final int hKey, final Pointer<Character> subKey, final int reserved,
			final Pointer<Character> className, final int options, final int samDesired,
			final Pointer<Integer> securityAttributes, final Pointer<Integer> result, final Pointer<Integer> disposition);

	/*
	 * Enums
	 */
	private enum ValueType {
		REG_NONE(0), REG_SZ(1), REG_EXPAND_SZ(2), REG_BINARY(3), REG_DWORD(4), REG_DWORD_LITTLE_ENDIAN(4), REG_DWORD_BIG_ENDIAN(
				5), REG_LINK(6), REG_MULTI_SZ(7), REG_RESOURCE_LIST(8), REG_FULL_RESOURCE_DESCRIPTOR(9),
		REG_RESOURCE_REQUIREMENTS_LIST(10), REG_QWORD(11), REG_QWORD_LITTLE_ENDIAN(11);

		public static ValueType from(final int num) {
			for (final ValueType type : values()) {
				if (type.value == num) {
					return type;
				}
			}

			return null;
		}

		private final int value;

		ValueType(final int value) {
			this.value = value;
		}
	}

	enum HKEY {
		HKEY_CLASSES_ROOT(0x80000000), HKEY_CURRENT_USER(0x80000001), HKEY_LOCAL_MACHINE(0x80000002), HKEY_USERS(
					0x80000003), HKEY_PERFORMANCE_DATA(0x80000004),
		HKEY_CURRENT_CONFIG(0x80000005), HKEY_DYN_DATA(0x80000006);

		private final int value;

		HKEY(final int value) {
			this.value = value;
		}
	}

	/*
	 * Others
	 */
	static class TimeObj extends StructObject {
		private static final int LOW_DATE_TIME_FIELD = 0;
		private static final int HIGH_DATE_TIME_FIELD = 1;

		public TimeObj() {
			super();
		}

		public TimeObj(final Pointer<? extends StructObject> pointer) {
			super(pointer);
		}

		@Field(LOW_DATE_TIME_FIELD)
		public int lowDateTime() {
			return this.io.getIntField(this, LOW_DATE_TIME_FIELD);
		}

		@Field(HIGH_DATE_TIME_FIELD)
		public int highDateTime() {
			return this.io.getIntField(this, HIGH_DATE_TIME_FIELD);
		}

		@Field(LOW_DATE_TIME_FIELD)
		public TimeObj lowDateTime(final int value) {
			this.io.setIntField(this, LOW_DATE_TIME_FIELD, value);
			return this;
		}

		@Field(HIGH_DATE_TIME_FIELD)
		public TimeObj highDateTime(final int value) {
			this.io.setIntField(this, HIGH_DATE_TIME_FIELD, value);
			return this;
		}
	}
}
