// Stands in for the shaded protobuf message base: fields kept and coded in protobuf-java's UnknownFieldSet
package com.google.protobuf.jpush;

import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.List;

public abstract class PbMessage {
	UnknownFieldSet fields = UnknownFieldSet.getDefaultInstance();

	protected final long l(int n) {
		List<Long> v = fields.getField(n).getVarintList();
		return v.isEmpty() ? 0 : v.get(v.size() - 1);
	}

	protected final List<Long> ls(int n) {
		// Packed fields read as length-delimited data, so this gives an empty list where protobuf
		// would unpack them.
		return fields.getField(n).getVarintList();
	}

	protected final com.google.protobuf.ByteString s(int n) {
		List<com.google.protobuf.ByteString> v = fields.getField(n).getLengthDelimitedList();
		return v.isEmpty() ? com.google.protobuf.ByteString.EMPTY : v.get(v.size() - 1);
	}

	/**
	 * Only the field's last occurrence is read, and bad bytes throw IllegalArgumentException here;
	 * protobuf merges every occurrence and rejects bad bytes when parsing.
	 */
	protected final <M extends PbMessage> M m(int n, M into) {
		List<com.google.protobuf.ByteString> v = fields.getField(n).getLengthDelimitedList();
		return v.isEmpty() ? into : parse(v.get(v.size() - 1), into);
	}

	protected final <M extends PbMessage> List<M> ms(int n, Class<M> type) {
		List<M> list = new ArrayList<M>();
		try {
			for (com.google.protobuf.ByteString b : fields.getField(n).getLengthDelimitedList()) {
				list.add(parse(b, type.getDeclaredConstructor().newInstance()));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private static <M extends PbMessage> M parse(com.google.protobuf.ByteString b, M into) {
		try {
			into.fields = UnknownFieldSet.parseFrom(b);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			throw new IllegalArgumentException(e);
		}
		return into;
	}

	protected static <M extends PbMessage> M parseFrom(byte[] data, M into) throws InvalidProtocolBufferException {
		try {
			into.fields = UnknownFieldSet.parseFrom(data);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			throw new InvalidProtocolBufferException(e.getMessage());
		}
		return into;
	}

	public final byte[] toByteArray() {
		return fields.toByteArray();
	}

	@Override
	public String toString() {
		// Shows field numbers, unlike a generated message, which shows field names.
		return fields.toString();
	}

	@SuppressWarnings("unchecked")
	public abstract static class PbBuilder<B, M extends PbMessage> {
		private final UnknownFieldSet.Builder fields = UnknownFieldSet.newBuilder();

		protected final B v(int n, long v) {
			fields.addField(n, UnknownFieldSet.Field.newBuilder().addVarint(v).build());
			return (B) this;
		}

		protected final B vs(int n, Iterable<Long> vs) {
			UnknownFieldSet.Field.Builder f = UnknownFieldSet.Field.newBuilder();
			for (Long v : vs) {
				f.addVarint(v);
			}
			fields.mergeField(n, f.build());
			return (B) this;
		}

		protected final B s(int n, com.google.protobuf.ByteString v) {
			if (v != null) {
				fields.addField(n, UnknownFieldSet.Field.newBuilder().addLengthDelimited(v).build());
			}
			return (B) this;
		}

		protected final B m(int n, PbMessage v) {
			return s(n, v == null ? null : v.fields.toByteString());
		}

		protected final B add(int n, PbMessage v) {
			fields.mergeField(n, UnknownFieldSet.Field.newBuilder().addLengthDelimited(v.fields.toByteString()).build());
			return (B) this;
		}

		protected final M fill(M m) {
			m.fields = fields.build();
			return m;
		}
	}
}
