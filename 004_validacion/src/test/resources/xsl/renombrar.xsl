<?xml version="1.0" encoding="UTF-8"?>
<!-- Prueba: copia el documento y cambia razonSocial por nombre. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="@*|node()"><xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy></xsl:template>
	<xsl:template match="razonSocial"><nombre><xsl:apply-templates/></nombre></xsl:template>
</xsl:stylesheet>
