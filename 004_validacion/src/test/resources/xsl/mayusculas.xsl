<?xml version="1.0" encoding="UTF-8"?>
<!-- Prueba: copia el documento y pone en mayúsculas el texto de nombre. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="@*|node()"><xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy></xsl:template>
	<xsl:template match="nombre"><nombre><xsl:value-of select="translate(., 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/></nombre></xsl:template>
</xsl:stylesheet>
