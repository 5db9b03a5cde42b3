/*
 * Holds the body of one sync call: lists of events and errors, the sending device and a version
 * string, set through write-only setters. Each nested type's setters return the object itself, so
 * an entry is built in one chained expression such as new
 * Event().setAdType(t).setTimestamp(DateUtils.now()). Every type is Serializable with a fixed
 * serialVersionUID, and none has getters, so values leave these objects only through
 * serialization.
 */
package com.evtaria.pgadtech.event;

import com.evtaria.pgadtech.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * The payload of one sync call: ad events or error reports, with the device that sent them.
 * Sent as JSON by Gson; its parts are stored in the queue with Java serialization.
 */
public class AdEvent implements Serializable {

	/**
	 * Fixed, so stored instances still read back after compatible edits; changing a field's type
	 * breaks reading data already stored.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Either list may stay null, and nothing here requires either one to be set.
	 */
	private List<Event> events;
	private List<Error> errors;
	private Device device;
	private String version;

	public void setEvents(List<Event> events) {
		this.events = events;
	}

	public void setErrors(List<Error> errors) {
		this.errors = errors;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public static class Event implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Plain int codes with no range check here, so any value is stored and sent as given.
		 */
		private int adEventType;
		private String adNetworkId;
		private int adType;
		private String appSessionId;
		/**
		 * Both time fields are free text; no format is enforced, so the caller must send matching
		 * timestamp and offset strings.
		 */
		private String timezoneOffset;
		private String timestamp;

		public Event setAdEventType(int adEventType) {
			this.adEventType = adEventType;
			return this;
		}

		public Event setAdNetworkId(String adNetworkId) {
			this.adNetworkId = adNetworkId;
			return this;
		}

		public Event setAdType(int adType) {
			this.adType = adType;
			return this;
		}

		public Event setAppSessionId(String appSessionId) {
			this.appSessionId = appSessionId;
			return this;
		}

		public Event setTimezoneOffset(String timezoneOffset) {
			this.timezoneOffset = timezoneOffset;
			return this;
		}

		public Event setTimestamp(String timestamp) {
			this.timestamp = timestamp;
			return this;
		}
	}

	public static class Error implements Serializable {

		private static final long serialVersionUID = 1L;
		private String cause;
		private String message;
		private String timezoneOffset;
		private String timestamp;

		public Error setCause(String cause) {
			this.cause = cause;
			return this;
		}

		public Error setMessage(String message) {
			this.message = message;
			return this;
		}

		public Error setTimezoneOffset(String timezoneOffset) {
			this.timezoneOffset = timezoneOffset;
			return this;
		}

		public Error setTimestamp(String timestamp) {
			this.timestamp = timestamp;
			return this;
		}
	}

	public static class Device implements Serializable {

		private static final long serialVersionUID = 1L;
		private String deviceId;
		private String idType;
		private String ip;
		private String manufacturer;
		private String model;
		private String operatingSystem;
		private String macAddress;

		public Device setDeviceId(String deviceId) {
			this.deviceId = deviceId;
			return this;
		}

		public Device setIdType(String idType) {
			this.idType = idType;
			return this;
		}

		/**
		 * Reads the device's own address.
		 */
		public Device setIp() {
			// The value is read at the moment of the call, not when the payload is sent, so call
			// it while the payload is built.
			this.ip = Utils.getIpAddress();
			return this;
		}

		public Device setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
			return this;
		}

		public Device setModel(String model) {
			this.model = model;
			return this;
		}

		public Device setOperatingSystem(String operatingSystem) {
			this.operatingSystem = operatingSystem;
			return this;
		}

		public Device setMacAddress(String macAddress) {
			this.macAddress = macAddress;
			return this;
		}
	}
}
