/*
 * Reflection-driven SAX reader that turns the app config XML into the AppData model. Each public
 * entry point sets a mode and runs the same handler over the stream: parse builds AppData without
 * its pages, collectStates records each page's title and time, and parseState builds the one page
 * whose title matches. startElement keeps a stack in ParseContext that mirrors the element
 * nesting, pushing null for anything skipped so that endElement can always pop. attach, bind and
 * convert then place objects and attribute values by field name and type.
 */
package com.brinetec.key73345482.editor;

import android.util.Log;

import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.BaseState;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.Control;
import com.brinetec.key73345482.model.Server;
import com.brinetec.key73345482.model.TimedLabel;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser of the app config XML. An element is either a model class (by its simple name; it is
 * added to the list of its parent that takes it, or set on the empty field that takes it) or a
 * field of the current object (a nested object, a list, or a text). An attribute sets the public
 * field of the same name (a list of texts is written "a;b;c"). Pages (the children of states) are read on demand: parse() skips them,
 * collectStates lists their keys and parseState builds one of them.
 */
public class ConfigParser extends DefaultHandler {

	/**
	 * Element names are tried as simple class names in this package, so a model class is found
	 * only when its simple name equals the element name exactly.
	 */
	private static final String MODEL_PACKAGE = "com.brinetec.key73345482.model.";

	/**
	 * What a run of the parser does with the pages
	 */
	private enum Mode { CONFIG, COLLECT, STATE }

	private final InputStream in;

	/**
	 * Root control of the page being parsed
	 */
	Control rootControl;

	/**
	 * Last update time of the page to parse, as collected
	 */
	private long lastUpdate;

	private Mode mode = Mode.CONFIG;
	private AppData data;
	/**
	 * Title of the page parseState looks for, compared with each page's title attribute.
	 */
	private String stateKey;
	/**
	 * Set by startState to the matching page; attach then stamps it on every control read after
	 * it.
	 */
	private BaseState state;
	private ParseContext context;
	/**
	 * Non-null only while the element of a String field is open; characters appends to it and
	 * endElement stores it.
	 */
	private StringBuffer text;

	public ConfigParser(InputStream in) {
		this.in = in;
	}

	public void setLastUpdate(long time) {
		lastUpdate = time;
	}

	/**
	 * Reads the whole config but its pages. Never null: a missing or bad stream gives the defaults.
	 */
	public AppData parse() {
		data = new AppData();
		mode = Mode.CONFIG;
		run();
		// Keeps the server list from ever being empty after parse, even when the XML lists none or
		// the parse failed.
		if (data.servers.isEmpty()) {
			data.servers.add(new Server());
		}
		return data;
	}

	/**
	 * Lists the key of every page into data.labels, with its time (the config's when it has none).
	 */
	public void collectStates(AppData data) {
		this.data = data;
		mode = Mode.COLLECT;
		run();
	}

	/**
	 * Builds the page whose key (title) is label, or returns null when there is none.
	 */
	public BaseState parseState(String label, AppData data) {
		this.data = data;
		stateKey = label;
		mode = Mode.STATE;
		run();
		return state;
	}

	private void run() {
		// With no stream no run happens: collectStates adds nothing, and parseState returns
		// whatever state holds, null on a new parser.
		if (in == null) return;
		// A new ParseContext per run starts with an empty stack, so the first element seen is
		// taken as the root.
		context = new ParseContext(this);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		} catch (Exception e) {
			Log.e("BrineTec", "Config parsing failed: " + e);
		}
	}

	// внешние сущности не загружаются
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		context.tag = qName;
		text = null;
		if (context.stack.isEmpty()) {
			// The root maps to AppData itself whatever its name; its attributes are bound only in
			// CONFIG mode, so the other runs do not rewrite settings that were already read.
			context.stack.push(data);
			if (mode == Mode.CONFIG) bind(data, attributes);
			return;
		}
		Object parent = context.stack.peek();
		Object item = null;
		// Once the config is read, the other runs look into the pages only
		if (parent == data && mode != Mode.CONFIG && !qName.equals("states")) {
			// With parent null, this element and everything below it push null and are skipped;
			// only the states element is walked into.
			parent = null;
		}
		if (parent != null) {
			// A name that matches a public field of the parent wins over a model class of the same
			// name.
			Field field = findField(parent.getClass(), qName);
			if (field != null) {
				item = fieldValue(parent, field);
				// fieldValue returns an empty text for a String field, which marks the element as
				// text: the buffer opens here and endElement stores its content.
				if (item instanceof String) {
					text = new StringBuffer();
				} else if (item != null && !(item instanceof List)) {
					bind(item, attributes);
				}
			} else {
				// An unknown name gives null, which is pushed so that the element and its children
				// are skipped.
				item = newModel(qName, parent);
				// Under states, startState returns null for every page except the one parseState
				// wants, so the other pages are skipped.
				if (parent == data.states) {
					item = startState(item, attributes);
				}
				if (item != null) {
					bind(item, attributes);
					attach(parent, item);
				}
			}
		}
		// Null is pushed too, so every start has its pop in endElement and the stack depth always
		// matches the nesting.
		context.stack.push(item);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		Object item = context.stack.pop();
		// The text is stored only when the popped item is the String marker and a parent remains;
		// the field is found again by the element name.
		if (item instanceof String && text != null && !context.stack.isEmpty()) {
			Object parent = context.stack.peek();
			try {
				findField(parent.getClass(), qName).set(parent, text.toString());
			} catch (Exception e) { }
		}
		text = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) text.append(ch, start, length);
	}

	/**
	 * A page under states: skipped, listed or built, as the mode asks.
	 */
	private Object startState(Object item, Attributes attributes) {
		// Pages are matched by their title attribute; a page without one is neither listed nor
		// built.
		String title = attributes.getValue("title");
		if (mode == Mode.COLLECT && title != null) {
			TimedLabel label = new TimedLabel();
			label.label = title;
			String time = attributes.getValue("lastUpdate");
			// lastUpdate="1700" gives 1700 and no attribute gives data.lastUpdate; a non-numeric
			// value throws, which run catches and logs, ending that run.
			label.timeMillis = time != null ? Long.parseLong(time) : data.lastUpdate;
			data.labels.add(label);
		}
		// Only the first BaseState whose title equals stateKey is kept; in CONFIG and COLLECT
		// every page gives null, so nothing inside pages is built.
		if (mode != Mode.STATE || !(item instanceof BaseState) || state != null || !stateKey.equals(title)) {
			return null;
		}
		// state is set here, before the page is attached, so the page's controls read below are
		// stamped with it.
		state = (BaseState) item;
		return item;
	}

	/**
	 * The value of a field that an element names, created when it is still null. A String field
	 * gives "" so that the element's text is read into it.
	 */
	private Object fieldValue(Object parent, Field field) {
		try {
			Object value = field.get(parent);
			// The test comes after get, so a String field's current value is ignored and the
			// element's text, once stored, replaces it.
			if (field.getType() == String.class) return "";
			// Primitive fields are never created, and a created object is stored before it is
			// pushed, so the element's children fill that same instance.
			if (value == null && !field.getType().isPrimitive()) {
				value = create(field.getType(), parent);
				field.set(parent, value);
			}
			return value;
		} catch (Exception e) {
			// Any reflection failure gives null, and the element is skipped.
			return null;
		}
	}

	private Object newModel(String name, Object parent) {
		try {
			return create(Class.forName(MODEL_PACKAGE + name), parent);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private Object create(Class<?> type, Object parent) {
		try {
			// A public no-argument constructor is tried first; failing that, the first public
			// one-argument constructor that accepts the parent and succeeds is used, so a model
			// can be built bound to its owner.
			return type.getConstructor().newInstance();
		} catch (Exception e) {
			for (Constructor<?> c : type.getConstructors()) {
				Class<?>[] params = c.getParameterTypes();
				if (params.length == 1 && params[0].isInstance(parent)) {
					try {
						return c.newInstance(parent);
					} catch (Exception e2) { }
				}
			}
		}
		return null;
	}

	/**
	 * Adds item to its parent: to the parent list, to the parent's first list that takes it, or
	 * to the parent's first empty field that takes it. A control learns its page and container.
	 */
	@SuppressWarnings("unchecked")
	private void attach(Object parent, Object item) {
		if (item instanceof Control) {
			Control control = (Control) item;
			control.state = state;
			Control container = context.getModel();
			// The check against item keeps a control from being made its own container.
			if (container instanceof ContainerControl && container != item) {
				control.parent = (ContainerControl) container;
			}
			// Only the first control placed directly on the page becomes rootControl.
			if (parent == state && rootControl == null) {
				rootControl = control;
			}
		}
		// When the element named a list field, the list itself is on the stack and takes the item
		// directly.
		if (parent instanceof List) {
			((List<Object>) parent).add(item);
			return;
		}
		Field single = null;
		for (Field f : parent.getClass().getFields()) {
			try {
				// The first list whose element type accepts the item wins at once, while a plain
				// field is only remembered, so a matching list is preferred over any single field.
				if (List.class.isAssignableFrom(f.getType())) {
					Type t = f.getGenericType();
					// Only lists with a concrete class as type argument can match; a wildcard or
					// type-variable argument is passed over.
					if (t instanceof ParameterizedType
							&& ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class
							&& ((Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0]).isInstance(item)) {
						List<Object> list = (List<Object>) f.get(parent);
						if (list == null) {
							// A null list is created from the field's declared type, which
							// therefore has to be a concrete class such as ArrayList.
							list = (List<Object>) create(f.getType(), parent);
							f.set(parent, list);
						}
						list.add(item);
						return;
					}
				} else if (single == null && f.getType().isInstance(item) && f.get(parent) == null
						&& !Modifier.isStatic(f.getModifiers())) {
					single = f;
				}
			} catch (Exception e) { }
		}
		if (single != null) {
			try {
				single.set(parent, item);
			} catch (Exception e) { }
		}
	}

	/**
	 * Sets each attribute on the public field of the same name. A value that does not convert
	 * leaves the default.
	 */
	static void bind(Object target, Attributes attributes) {
		// For example, fontSize="12" on an object with a public int fontSize sets 12; an attribute
		// with no matching public instance field is ignored.
		for (int i = 0; i < attributes.getLength(); i++) {
			Field field = findField(target.getClass(), attributes.getQName(i));
			if (field == null) continue;
			try {
				Object value = convert(target.getClass(), field, attributes.getValue(i));
				if (value != null) field.set(target, value);
			} catch (Exception e) { }
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> owner, Field field, String value) throws Exception {
		Class<?> type = field.getType();
		// Numbers are trimmed first, so " 12 " parses; a boolean needs exactly "true" or "1", and
		// anything else gives false.
		if (type == String.class) return value;
		if (type == int.class) return Integer.parseInt(value.trim());
		if (type == long.class) return Long.parseLong(value.trim());
		if (type == boolean.class) return value.equals("true") || value.equals("1");
		if (type == float.class) return Float.parseFloat(value.trim());
		if (type == double.class) return Double.parseDouble(value.trim());
		// The model's own text forms, such as ItemLayout.parseSelection("single")
		for (Method m : owner.getMethods()) {
			// The first public static parse method on the owner class that takes a String and
			// returns the field's type is used, ahead of the enum and list forms.
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("parse")
					&& m.getReturnType() == type && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0] == String.class) {
				return m.invoke(null, value);
			}
		}
		// The enum constant's name must match exactly; an unknown name makes valueOf throw, which
		// bind catches.
		if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, value);
		// Only a field declared as ArrayList takes the split form, so "a;b;c" gives three texts; a
		// field typed as List gets null and is left alone.
		if (type == ArrayList.class) return new ArrayList<String>(Arrays.asList(value.split(";")));
		return null;
	}

	private static Field findField(Class<?> type, String name) {
		try {
			Field field = type.getField(name);
			// Static fields count as absent, so neither bind nor element matching ever writes a
			// static field.
			return Modifier.isStatic(field.getModifiers()) ? null : field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
