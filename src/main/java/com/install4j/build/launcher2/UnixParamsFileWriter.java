package com.install4j.build.launcher2;

import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.media.AbstractLauncherBuilder;

import org.jdom.Element;

/**
 * Params file writer for Unix installers and archives. Launcher paths are used as they are.
 */
public class UnixParamsFileWriter extends ParamsFileWriter {

    public UnixParamsFileWriter(AbstractLauncherBuilder context) {
        super(context);
    }

    @Override
    protected void addPlatformElements(Element root) {
        root.addContent(new Element("unixSpecific"));
    }
}
