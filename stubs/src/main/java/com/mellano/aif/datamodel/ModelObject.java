/* Stand-in part of the maker's integration framework data model (com.mellano.aif.datamodel): the
 * named values and child objects every model object holds, written out as XML for the file
 * repository (plain working replacement). */
package com.mellano.aif.datamodel;

import org.jdom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ModelObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** name -> value: a String, Boolean, enum, Map of properties or List of children */
	private final Map m_values = new LinkedHashMap();

	protected void set(String name, Object value) {
		m_values.put(name, value);
	}

	protected Object get(String name) {
		return m_values.get(name);
	}

	/** @return the list of that name, made empty on first use */
	protected List list(String name) {
		List list = (List) m_values.get(name);
		if (list == null) {
			list = new ArrayList();
			m_values.put(name, list);
		}
		return list;
	}

	protected void setList(String name, Object[] items) {
		m_values.put(name, new ArrayList(Arrays.asList(items)));
	}

	/** @return this object as an element named after its class, one child element per value */
	public Element toElement() {
		Element element = new Element(getClass().getSimpleName());
		for (Iterator it = m_values.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof List) {
				for (Iterator items = ((List) value).iterator(); items.hasNext();) {
					Object item = items.next();
					element.addContent(item instanceof ModelObject ? ((ModelObject) item).toElement()
							: new Element(name).setText(String.valueOf(item)));
				}
			} else if (value instanceof Map) {
				Element map = new Element(name);
				for (Iterator items = ((Map) value).entrySet().iterator(); items.hasNext();) {
					Map.Entry item = (Map.Entry) items.next();
					map.addContent(new Element("Property").setAttribute("name", (String) item.getKey())
							.setText(String.valueOf(item.getValue())));
				}
				element.addContent(map);
			} else if (value != null) {
				element.addContent(new Element(name).setText(String.valueOf(value)));
			}
		}
		return element;
	}
}
