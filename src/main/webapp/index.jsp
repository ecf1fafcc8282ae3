<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="coeus" uri="/WEB-INF/coeus.tld" %>
<% request.setAttribute("pageTitle", "MOOC"); %>
<!DOCTYPE html>
<html>
<head>
<title><coeus:pageTitle/></title>
<meta name="keywords" content="<coeus:pageKeywords/>">
<meta name="description" content="<coeus:pageDescription/>">
</head>
<body>
<h1><coeus:pageTitle/></h1>
<p><coeus:pageDescription/></p>
</body>
</html>
