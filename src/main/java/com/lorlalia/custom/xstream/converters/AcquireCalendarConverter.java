/*
 * XStream converter for AcquireCalendar that writes the calendar's output type as an extra child
 * node before the nodes written by the inherited GregorianCalendar converter, and reads them back
 * in that same order. Unmarshalling rebuilds a GregorianCalendar through the parent, copies it
 * into a new AcquireCalendar, then restores the output type.
 */
package com.lorlalia.custom.xstream.converters;

import com.acquire.intelligentforms.entities.AcquireCalendar;
import com.acquire.util.ConvertUtility;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.extended.GregorianCalendarConverter;
import com.thoughtworks.xstream.io.ExtendedHierarchicalStreamWriterHelper;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.GregorianCalendar;

public class AcquireCalendarConverter extends GregorianCalendarConverter {

	public AcquireCalendarConverter() {
		super();
	}

	/**
	 * Compares the class exactly, so subclasses of AcquireCalendar are not claimed by this
	 * converter.
	 */
	public boolean canConvert(Class p_type) {
		return AcquireCalendar.class.equals(p_type);
	}

	@Override
	public void marshal(Object p_source, HierarchicalStreamWriter p_writer, MarshallingContext p_context) {
		AcquireCalendar calendar = (AcquireCalendar)p_source;

		ExtendedHierarchicalStreamWriterHelper.startNode(p_writer, "ecOutputType", String.class);
		p_writer.setValue(String.valueOf(calendar.getOutputType()));
		p_writer.endNode();

		super.marshal(p_source, p_writer, p_context);
	}
	
	@Override
	public Object unmarshal(HierarchicalStreamReader p_reader, UnmarshallingContext p_context) {
		// The output type node has to be read first because marshal writes it first; a missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		p_reader.moveDown();
		int outputType = Integer.parseInt(p_reader.getValue());
		p_reader.moveUp();

		GregorianCalendar gregCal = (GregorianCalendar)super.unmarshal(p_reader, p_context);

		AcquireCalendar acquireCal = new AcquireCalendar();
		
		try {
			ConvertUtility.convertToDate(gregCal, acquireCal);
		}
		catch (Exception p_ex) {
			// Rethrows as unchecked because unmarshal cannot declare checked exceptions.
			throw new RuntimeException("Cannot unmarshall calendar: " + p_ex.getMessage(), p_ex);
		}

		acquireCal.setOutputType(outputType);
		return acquireCal;
	}
}
